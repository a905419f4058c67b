/*
 * Holds thirteen drawable resource ids as literal ints in public static fields; none is final, so
 * any code can reassign them at runtime.
 */
package com.velvovik.sdk.android;

/**
 * Abstract with only static members, so it cannot be instantiated directly.
 */
public abstract class DrawableIds {

    public static int drawableId1 = 2131231102;
    public static int drawableId2 = 2131231103;
    public static int drawableId3 = 2131231104;
    public static int drawableId4 = 2131231105;
    public static int drawableId5 = 2131231107;
    public static int drawableId6 = 2131231108;
    public static int drawableId7 = 2131231110;
    public static int drawableId8 = 2131231112;
    public static int drawableId9 = 2131231113;
    public static int drawableId10 = 2131231114;
    public static int drawableId11 = 2131231115;
    public static int drawableId12 = 2131231116;
    public static int drawableId13 = 2131231117;
}
