package com.unity3d.services.core.di

import com.unity3d.services.core.configuration.ConfigurationReader
import kotlin.Function0 as a_2
import kotlin.jvm.internal.Lambda as t_2

/**
 * Creates a [ConfigurationReader]; it has no dependencies.
 */
internal object ConfigurationReaderProvider :
    t_2<ConfigurationReader>(0), a_2<ConfigurationReader> {

    /**
     * Every call returns a new reader, with nothing shared between calls.
     */
    override fun invoke(): ConfigurationReader {
        return ConfigurationReader()
    }
}
