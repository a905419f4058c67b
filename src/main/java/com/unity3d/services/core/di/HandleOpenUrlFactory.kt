/*
 * Builds an AndroidHandleOpenUrl from the Android Context held by the registry. The Context is
 * looked up on each invoke, not kept by the factory.
 */
package com.unity3d.services.core.di

import android.content.Context
import com.unity3d.ads.core.domain.AndroidHandleOpenUrl
import com.unity3d.ads.core.domain.HandleOpenUrl
import kotlin.jvm.functions.Function0

internal class HandleOpenUrlFactory(private val registry: ServicesRegistry) : Function0<HandleOpenUrl> {
    override operator fun invoke(): HandleOpenUrl {
        return AndroidHandleOpenUrl(
            registry.resolveService(ServiceKey("", Context::class)) as Context
        )
    }
}
