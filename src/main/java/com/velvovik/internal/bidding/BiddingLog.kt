/*
 * Prints tag followed directly by message, at level under logTag.
 */
package com.velvovik.internal.bidding

import android.util.Log

object BiddingLog {
    fun log(tag: String, message: String, level: Int, logTag: String) {
        Log.println(level, logTag, tag + message)
    }
}
