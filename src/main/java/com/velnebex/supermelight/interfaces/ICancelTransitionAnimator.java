/*
 * A single-method interface: implementers define cancelTransitionAnimation, which takes no
 * arguments and returns nothing.
 */
package com.velnebex.supermelight.interfaces;

public interface ICancelTransitionAnimator {
	void cancelTransitionAnimation();
}
