/*
 * Builds a new StoreEventListenerFactory on each call, handing it the StoreWebViewEventSender from
 * the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.services.store.StoreWebViewEventSender
import com.unity3d.services.store.core.StoreEventListenerFactory
import kotlin.jvm.internal.Lambda

/**
 * Creates a [StoreEventListenerFactory] with its dependencies resolved from [thisRegistry].
 */
internal class StoreEventListenerFactoryProvider(private val thisRegistry: ServicesRegistry) :
    Lambda<StoreEventListenerFactory>(0), Function0<StoreEventListenerFactory> {
    override fun invoke(): StoreEventListenerFactory {
        // StoreWebViewEventSenderProvider in this package builds this type from an IEventSender.
        // When that provider backs this key, the factory reaches the event sender through that
        // chain.
        val storeWebViewEventSender: StoreWebViewEventSender = thisRegistry.resolveService(
            ServiceKey("", StoreWebViewEventSender::class),
        ) as StoreWebViewEventSender
        return StoreEventListenerFactory(
            storeWebViewEventSender,
        )
    }
}
