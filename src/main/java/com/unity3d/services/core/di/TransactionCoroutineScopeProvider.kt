package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * This has been created to provide the transaction coroutine scope from the module.
 */
internal class TransactionCoroutineScopeProvider(
    private val moduleInstance: UnityAdsModule,
    private val registry: ServicesRegistry
) : () -> CoroutineScope {
    /**
     * The scope is built from the module using three resolved services: the dispatchers under the
     * empty name, the "sdk" CoroutineExceptionHandler and the "public_job" Job.
     */
    override fun invoke(): CoroutineScope {
        // The casts are unchecked at compile time, so a registry entry of the wrong type fails
        // here with a ClassCastException.
        return moduleInstance.transactionCoroutineScope(
            registry.resolveService(
                ServiceKey(
                    "",
                    ISDKDispatchers::class
                )
            ) as ISDKDispatchers,
            registry.resolveService(ServiceKey("sdk", CoroutineExceptionHandler::class)) as CoroutineExceptionHandler,
            registry.resolveService(ServiceKey("public_job", Job::class)) as Job
        )
    }
}
