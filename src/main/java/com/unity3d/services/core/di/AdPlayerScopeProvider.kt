package com.unity3d.services.core.di

import com.unity3d.ads.adplayer.AdPlayerScope
import kotlin.Function0 as a_2
import kotlin.jvm.internal.Lambda as t_2
import kotlinx.coroutines.CoroutineDispatcher as i0_2

/**
 * Creates an [AdPlayerScope] on the "default_dispatcher" resolved from [thisRegistry].
 */
internal class AdPlayerScopeProvider(private val thisRegistry: ServicesRegistry) :
    t_2<AdPlayerScope>(0), a_2<AdPlayerScope> {
    /**
     * The "default_dispatcher" name selects which of the registered dispatchers the scope runs on;
     * other named dispatchers share the same class.
     */
    override fun invoke(): AdPlayerScope {
        val dispatcher: i0_2 = thisRegistry.resolveService(
            ServiceKey("default_dispatcher", i0_2::class),
        ) as i0_2
        return AdPlayerScope(
            dispatcher,
        )
    }
}
