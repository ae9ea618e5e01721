/*
 * Fixed int ids, from -1 to 6, that name instruction topics; NOT, at -1, sits outside that set.
 */
package com.velnebex.supermelight.gui.helpers;

public class ConstsInstructions {
	public static final int DIARY = 2;
	public static final int CONTENTS = 0;
	public static final int DIARY_ZIPPER = 1;
	public static final int BABY_DATA = 3;
	public static final int BABY_DIET = 4;
	public static final int EDITING_FOOD = 5;
    public static final int HOLIDAY = 6;
	public static final int NOT = -1;
}
