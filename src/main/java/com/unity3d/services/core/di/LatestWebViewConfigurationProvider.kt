/*
 * Builds GetLatestWebViewConfiguration on top of the webview configuration data source resolved
 * from the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.WebviewConfigurationDataSource
import com.unity3d.ads.core.domain.GetLatestWebViewConfiguration

/**
 * This class provides a getter to get access to GetLatestWebViewConfiguration.
 */
internal class LatestWebViewConfigurationProvider(
    private val registry: ServicesRegistry
) : () -> GetLatestWebViewConfiguration {
    override fun invoke(): GetLatestWebViewConfiguration {
        // The trailing comma after the single argument is legal Kotlin and has no effect; a new
        // use case is constructed on every invocation.
        return GetLatestWebViewConfiguration(
            registry.resolveService(
                ServiceKey(
                    "",
                    WebviewConfigurationDataSource::class
                )
            ) as WebviewConfigurationDataSource,
        )
    }
}
