/*
 * Assembles the Android handler for the gateway initialization response from four registry
 * lookups: the transaction event manager, the initialization-completed trigger, the session
 * repository and a coroutine scope. Only the scope uses a named key, init_scope, which selects one
 * CoroutineScope among any others registered under different names.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.manager.TransactionEventManager
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidHandleGatewayInitializationResponse
import com.unity3d.ads.core.domain.HandleGatewayInitializationResponse
import com.unity3d.ads.core.domain.TriggerInitializationCompletedRequest

import kotlinx.coroutines.CoroutineScope

/**
 * This class has been created to provide an instance of the
 * AndroidHandleGatewayInitializationResponse that handles the gateway initialization response.
 */
internal class HandleGatewayInitializationResponseProvider(
    private val registry: ServicesRegistry
) : () -> HandleGatewayInitializationResponse {
    override fun invoke(): HandleGatewayInitializationResponse {
        // Arguments resolve left to right, so the scope is looked up last; if something other than
        // a CoroutineScope is stored under init_scope, the cast throws ClassCastException after
        // the first three lookups have already run.
        return AndroidHandleGatewayInitializationResponse(
            registry.resolveService(
                ServiceKey(
                    "",
                    TransactionEventManager::class
                )
            ) as TransactionEventManager,
            registry.resolveService(
                ServiceKey(
                    "",
                    TriggerInitializationCompletedRequest::class
                )
            ) as TriggerInitializationCompletedRequest,
            registry.resolveService(
                ServiceKey(
                    "",
                    SessionRepository::class
                )
            ) as SessionRepository,
            registry.resolveService(
                ServiceKey(
                    "init_scope",
                    CoroutineScope::class
                )
            ) as CoroutineScope
        )
    }
}
