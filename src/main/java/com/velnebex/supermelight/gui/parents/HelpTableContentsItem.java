/*
 * Holds one title string, given to the constructor and visible within its package.
 */
package com.velnebex.supermelight.gui.parents;

public class HelpTableContentsItem {
    String title;

    public HelpTableContentsItem(String title) {
        this.title = title;
    }

}
