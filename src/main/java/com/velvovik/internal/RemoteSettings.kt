package com.velvovik.internal

/**
 * Values from the ad unit's settings. Intervals of -1 are not set and leave the local ones free.
 */
class RemoteSettings(
    val bannerRefreshInterval: Int = -1,
    val interstitialInterval: Int = -1,
    val trialAdFreeInterval: Int = -1,
    val requestTimeoutMs: Int = 10000
)

/**
 * The request timeout in ms; a value that is not positive falls back to 10000.
 */
fun RemoteSettings.requestTimeout(): Int = if (requestTimeoutMs > 0) requestTimeoutMs else 10000
