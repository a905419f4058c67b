/*
 * Holds one string resource id in a reassignable static field.
 */
package com.velvovik.sdk.android;

public abstract class StringIds {

    public static int stringId1 = 2131820547;
}
