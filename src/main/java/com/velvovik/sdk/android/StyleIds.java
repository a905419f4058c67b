/*
 * Holds two style resource ids in reassignable static int fields.
 */
package com.velvovik.sdk.android;

public abstract class StyleIds {

    public static int styleId1 = 2131886241;
    public static int styleId2 = 2131886247;
}
