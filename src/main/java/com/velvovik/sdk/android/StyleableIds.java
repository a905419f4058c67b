/*
 * Holds a one-entry styleable id array and an int set to 0.
 */
package com.velvovik.sdk.android;

public abstract class StyleableIds {

    public static int styleableValue = 0;
    public static int[] styleableIds = {
            2130968678
    };
}
