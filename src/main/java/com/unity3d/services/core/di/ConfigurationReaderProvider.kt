/*
 * Returns a new ConfigurationReader on every call; the provider itself is a single shared object.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.configuration.ConfigurationReader
import kotlin.jvm.internal.Lambda

/**
 * Creates a [ConfigurationReader]; it has no dependencies.
 */
internal object ConfigurationReaderProvider :
    Lambda<ConfigurationReader>(0), Function0<ConfigurationReader> {

    /**
     * This provider holds no registry, so nothing is resolved before construction.
     */
    override fun invoke(): ConfigurationReader {
        return ConfigurationReader()
    }
}
