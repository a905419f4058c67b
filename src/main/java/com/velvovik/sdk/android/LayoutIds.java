/*
 * Holds eight layout resource ids as literal ints in public static fields; none is final, so any
 * code can reassign them.
 */
package com.velvovik.sdk.android;

public abstract class LayoutIds {

    public static int layoutId1 = 2131558600;
    public static int layoutId2 = 2131558601;
    public static int layoutId3 = 2131558605;
    public static int layoutId4 = 2131558606;
    public static int layoutId5 = 2131558607;
    public static int layoutId6 = 2131558609;
    public static int layoutId7 = 2131558610;
    public static int layoutId8 = 2131558618;
}
