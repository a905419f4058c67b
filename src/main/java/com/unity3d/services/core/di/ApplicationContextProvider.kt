package com.unity3d.services.core.di

import android.content.Context

import com.unity3d.services.core.properties.ClientProperties

/**
 * This has been created to provide application context instance.
 * It returns the application context held by ClientProperties.
 */
internal object ApplicationContextProvider : () -> Context {
    /**
     * Each call reads the context from ClientProperties again rather than caching it, so a context
     * set later is still seen.
     */
    override fun invoke(): Context {
        return ClientProperties.getApplicationContext()
    }
}
