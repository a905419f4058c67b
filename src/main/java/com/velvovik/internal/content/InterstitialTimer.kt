package com.velvovik.internal.content

import java.util.concurrent.atomic.AtomicLong

/**
 * Time of the last interstitial show in millis, 0 before the first; the interval is counted from it.
 */
object InterstitialTimer {
    /**
     * Starts at 0, so the first interstitial is never refused.
     */
    val lastShown = AtomicLong()
}
