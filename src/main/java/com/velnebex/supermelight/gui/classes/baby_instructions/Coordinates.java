package com.velnebex.supermelight.gui.classes.baby_instructions;

/**
 * A point on the screen, from getLocationOnScreen, that the help pointer moves to.
 */
public class Coordinates {
    public int x;
    public int y;

    public Coordinates(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
