package com.velvovik.internal

/**
 * Values from the ad unit's settings. Intervals of -1 are not set and leave the local ones free.
 */
class RemoteSettings(
    val bannerRefreshInterval: Int = -1,
    val interstitialInterval: Int = -1,
    val trialAdFreeInterval: Int = -1
)

/**
 * The request timeout in ms; the unit's settings give none, so it is always 10000.
 */
fun RemoteSettings.requestTimeout(): Int = 10000
