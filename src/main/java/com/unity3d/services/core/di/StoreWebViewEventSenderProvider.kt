/*
 * Builds a new StoreWebViewEventSender on each call around the IEventSender looked up in the
 * registry.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.webview.bridge.IEventSender
import com.unity3d.services.store.StoreWebViewEventSender
import kotlin.jvm.internal.Lambda

/**
 * Creates a [StoreWebViewEventSender] with its dependencies resolved from [thisRegistry].
 */
internal class StoreWebViewEventSenderProvider(private val thisRegistry: ServicesRegistry) :
    Lambda<StoreWebViewEventSender>(0), Function0<StoreWebViewEventSender> {
    override fun invoke(): StoreWebViewEventSender {
        // The lookup is by interface type, so whichever IEventSender is registered under this key
        // is used. An object of another type fails the cast.
        val iEventSender: IEventSender = thisRegistry.resolveService(
            ServiceKey("", IEventSender::class),
        ) as IEventSender
        return StoreWebViewEventSender(
            iEventSender,
        )
    }
}
