/*
 * Bundles the operative, diagnostic and transaction event observers into one EventObservers value.
 * Each observer is resolved from the registry at the time invoke runs.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.events.DiagnosticEventObserver
import com.unity3d.ads.core.domain.events.EventObservers
import com.unity3d.ads.core.domain.events.OperativeEventObserver
import com.unity3d.ads.core.domain.events.TransactionEventObserver


internal class EventObserversFactory(private val registry: ServicesRegistry) :
    Function0<EventObservers> {

    /**
     * The positional order (operative, diagnostic, transaction) must match the EventObservers
     * constructor.
     */
    override fun invoke() = EventObservers(
        registry.resolveService<OperativeEventObserver>(ServiceKey("", OperativeEventObserver::class)),
        registry.resolveService<DiagnosticEventObserver>(ServiceKey("", DiagnosticEventObserver::class)),
        registry.resolveService<TransactionEventObserver>(ServiceKey("", TransactionEventObserver::class)),
    )
}
