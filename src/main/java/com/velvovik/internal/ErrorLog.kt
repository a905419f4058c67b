/*
 * Logs the message joined with e at error level, with cause's stack trace.
 */
package com.velvovik.internal

import android.util.Log

object ErrorLog {
    fun log(e: Throwable, message: String, tag: String, cause: Throwable) {
        Log.e(tag, message + e, cause)
    }
}
