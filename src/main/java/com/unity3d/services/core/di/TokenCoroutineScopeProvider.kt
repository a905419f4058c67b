package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers

import kotlinx.coroutines.CoroutineExceptionHandler as j0_2
import kotlinx.coroutines.CoroutineScope as m0_2
import kotlinx.coroutines.Job as x1_2

/**
 * This has been created to provide an instance of token CoroutineScope.
 */
internal class TokenCoroutineScopeProvider(
    private val moduleInstance: UnityAdsModule,
    private val registry: ServicesRegistry
) : () -> m0_2 {
    /**
     * This uses the same three keys as the transaction scope provider, but it goes through
     * getTokenCoroutineScope, so the two scopes are built separately.
     */
    override fun invoke(): m0_2 {
        // Each invoke builds a new scope from the module; whether it is shared depends on how the
        // registry stores this provider.
        return moduleInstance.getTokenCoroutineScope(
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
