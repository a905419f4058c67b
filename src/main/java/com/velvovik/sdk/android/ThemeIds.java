/*
 * Holds one theme resource id in a reassignable static field.
 */
package com.velvovik.sdk.android;

public abstract class ThemeIds {

    public static int themeId1 = 2131952124;
}
