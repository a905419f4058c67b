package com.velvovik.internal

import app.ads.AdSettingsHolder
import com.velvovik.mediation.BaseAdAgent

/**
 * The default message for a load error code.
 */
fun describeError(errorCode: Int): String = when (errorCode) {
    // Codes without an entry fall back to the number; for example, 5 gives "Error code 5".
    0 -> "Internal error"
    2 -> "No internet connection detected"
    3 -> "No Fill"
    6 -> "Invalid configuration"
    1001 -> "Ad expired"
    1002 -> "Not supported"
    1004 -> "Reached cap for user"
    else -> "Error code $errorCode"
}

/**
 * A load failure that no content listener receives is only logged.
 */
fun reportMissingListener(agent: BaseAdAgent) {
    // The agent's error is read when the warning is built.
    agent.warning("Failed to load without a content listener: ${agent.error}")
}

/**
 * The first retry penalty in ms. Manual loading (load mode 5) waits less, since the app asks for
 * each load itself.
 */
fun defaultRetryDelay(settings: AdSettingsHolder): Int = if (settings.loadMode == 5) 10000 else 30000
