/*
 * Builds a TriggerInitializeListener whose only dependency is the dispatcher under
 * 'main_dispatcher'. LegacyShowUseCaseFactory uses the same key, and the event observers use
 * 'default_dispatcher'.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.TriggerInitializeListener

import kotlinx.coroutines.CoroutineDispatcher

internal class TriggerInitializeListenerFactory(
    private val registry: ServicesRegistry
) : Function0<TriggerInitializeListener> {

    override fun invoke() = TriggerInitializeListener(
        registry.resolveService<CoroutineDispatcher>(ServiceKey("main_dispatcher", CoroutineDispatcher::class)),
    )
}
