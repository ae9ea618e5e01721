package com.velnebex.supermelight.gui.activity;

import android.app.Activity;

/**
 * Camera screen for an own product's photo (written in full by the own-products work).
 */
public class AddFoodActivity extends Activity {
}
