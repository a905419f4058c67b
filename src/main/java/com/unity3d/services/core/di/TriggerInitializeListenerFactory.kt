package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.TriggerInitializeListener

import kotlin.Function0 as a_2

import kotlinx.coroutines.CoroutineDispatcher as i0_2

/**
 * Builds TriggerInitializeListener with only the "main_dispatcher" dispatcher.
 */
internal class TriggerInitializeListenerFactory(
    private val registry: ServicesRegistry
) : a_2<TriggerInitializeListener> {

    override fun invoke() = TriggerInitializeListener(
        registry.resolveService<i0_2>(ServiceKey("main_dispatcher", i0_2::class)),
    )
}
