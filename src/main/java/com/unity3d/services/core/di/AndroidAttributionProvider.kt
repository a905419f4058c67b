/*
 * Assembles a new AndroidAttribution on each call from three services looked up in the registry.
 */
package com.unity3d.services.core.di

import android.content.Context
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.attribution.AndroidAttribution
import com.unity3d.services.core.domain.ISDKDispatchers
import kotlin.jvm.internal.Lambda

/**
 * Creates an [AndroidAttribution] with its dependencies resolved from [thisRegistry].
 */
internal class AndroidAttributionProvider(private val thisRegistry: ServicesRegistry) :
    Lambda<AndroidAttribution>(0), Function0<AndroidAttribution> {
    override fun invoke(): AndroidAttribution {
        // All three keys share one name and differ only by class. Each result is cast to its
        // declared type, so a wrong-typed registration fails at this point rather than inside
        // AndroidAttribution.
        val context: Context = thisRegistry.resolveService(
            ServiceKey("", Context::class),
        ) as Context
        val iSDKDispatchers: ISDKDispatchers = thisRegistry.resolveService(
            ServiceKey("", ISDKDispatchers::class),
        ) as ISDKDispatchers
        val sessionRepository: SessionRepository = thisRegistry.resolveService(
            ServiceKey("", SessionRepository::class),
        ) as SessionRepository
        // Arguments are positional and must follow the order of the AndroidAttribution
        // constructor's parameters.
        return AndroidAttribution(
            context,
            iSDKDispatchers,
            sessionRepository,
        )
    }
}
