/*
 * Prints tag, separator and message joined, at level under logTag.
 */
package com.velvovik.internal.consent

import android.util.Log

object ConsentLog {
    fun log(tag: String, separator: String, message: String, level: Int, logTag: String) {
        Log.println(level, logTag, tag + separator + message)
    }
}
