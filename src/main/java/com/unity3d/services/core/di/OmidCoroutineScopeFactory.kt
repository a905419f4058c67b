package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers

import kotlin.Function0 as a_2

import kotlinx.coroutines.CoroutineExceptionHandler as j0_2
import kotlinx.coroutines.CoroutineScope as m0_2
import kotlinx.coroutines.Job as x1_2

/**
 * Delegates to UnityAdsModule.omidCoroutineScope, passing registry services resolved here.
 */
internal class OmidCoroutineScopeFactory(
    private val moduleInstance: UnityAdsModule, private val registry: ServicesRegistry
) : a_2<m0_2> {

    /**
     * Uses the "sdk" j0_2 and the "public_job" x1_2, which PublicApiJobFactory produces.
     */
    override fun invoke(): m0_2 = moduleInstance.omidCoroutineScope(
        registry.resolveService<ISDKDispatchers>(ServiceKey("", ISDKDispatchers::class)),
        registry.resolveService<j0_2>(ServiceKey("sdk", j0_2::class)),
        registry.resolveService<x1_2>(ServiceKey("public_job", x1_2::class)),
    )
}
