/*
 * Builds a new AdPlayerScope on each call, running it on the coroutine dispatcher registered under
 * the "default_dispatcher" name.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.adplayer.AdPlayerScope
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Creates an [AdPlayerScope] on the "default_dispatcher" resolved from [thisRegistry].
 */
internal class AdPlayerScopeProvider(private val thisRegistry: ServicesRegistry) :
    Lambda<AdPlayerScope>(0), Function0<AdPlayerScope> {
    override fun invoke(): AdPlayerScope {
        // The name in the key selects which registered dispatcher is used. The result is cast, so
        // an object of another type under this key throws here.
        val dispatcher: CoroutineDispatcher = thisRegistry.resolveService(
            ServiceKey("default_dispatcher", CoroutineDispatcher::class),
        ) as CoroutineDispatcher
        return AdPlayerScope(
            dispatcher,
        )
    }
}
