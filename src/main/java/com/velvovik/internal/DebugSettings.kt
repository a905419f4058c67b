package com.velvovik.internal

/**
 * The debug part of the settings; debug logs follow CoreServices.debugLogs.
 */
interface DebugSettings {
    val debugMode: Boolean
    /**
     * Callers only read debugMode; every change goes through this setter.
     */
    fun setDebugMode(value: Boolean)
}
