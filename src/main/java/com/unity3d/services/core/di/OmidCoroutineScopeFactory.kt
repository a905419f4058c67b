/*
 * Creates a CoroutineScope by resolving SDK dispatchers, an exception handler and a Job from the
 * registry. UnityAdsModule.omidCoroutineScope builds the scope from them, so the module holds the
 * recipe and the registry supplies its inputs.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal class OmidCoroutineScopeFactory(
    private val moduleInstance: UnityAdsModule, private val registry: ServicesRegistry
) : Function0<CoroutineScope> {

    /**
     * Uses the "sdk" CoroutineExceptionHandler and the "public_job" Job, which PublicApiJobFactory produces.
     */
    override fun invoke(): CoroutineScope = moduleInstance.omidCoroutineScope(
        registry.resolveService<ISDKDispatchers>(ServiceKey("", ISDKDispatchers::class)),
        registry.resolveService<CoroutineExceptionHandler>(ServiceKey("sdk", CoroutineExceptionHandler::class)),
        registry.resolveService<Job>(ServiceKey("public_job", Job::class)),
    )
}
