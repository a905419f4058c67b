/*
 * Obtains the token CoroutineScope from the UnityAdsModule, passing it the SDK dispatchers, the
 * sdk exception handler and the public_job Job resolved from the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * This has been created to provide an instance of token CoroutineScope.
 */
internal class TokenCoroutineScopeProvider(
    private val moduleInstance: UnityAdsModule,
    private val registry: ServicesRegistry
) : () -> CoroutineScope {
    override fun invoke(): CoroutineScope {
        // How the scope combines these three inputs is decided by getTokenCoroutineScope in the
        // module; this provider only gathers the inputs, resolving them in argument order.
        return moduleInstance.getTokenCoroutineScope(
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
