package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers

import kotlinx.coroutines.CoroutineExceptionHandler as j0_2
import kotlinx.coroutines.CoroutineScope as m0_2
import kotlinx.coroutines.Job as x1_2

/**
 * This has been created to provide the transaction coroutine scope from the module.
 */
internal class TransactionCoroutineScopeProvider(
    private val moduleInstance: UnityAdsModule,
    private val registry: ServicesRegistry
) : () -> m0_2 {
    /**
     * The scope is built from the module using three resolved services: the dispatchers under the
     * empty name, the "sdk" j0_2 and the "public_job" x1_2.
     */
    override fun invoke(): m0_2 {
        // The casts are unchecked at compile time, so a registry entry of the wrong type fails
        // here with a ClassCastException.
        return moduleInstance.transactionCoroutineScope(
            registry.resolveService(
                ServiceKey(
                    "",
                    ISDKDispatchers::class
                )
            ) as ISDKDispatchers,
            registry.resolveService(ServiceKey("sdk", j0_2::class)) as j0_2,
            registry.resolveService(ServiceKey("public_job", x1_2::class)) as x1_2
        )
    }
}
