package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import kotlin.jvm.functions.Function0
import kotlinx.coroutines.CoroutineExceptionHandler as j0_2
import kotlinx.coroutines.CoroutineScope as m0_2
import kotlinx.coroutines.Job as x1_2

/**
 * Delegates scope creation to the module so the scope is built from the dispatchers, the "sdk"
 * handler and the "public_job" parent.
 */
internal class CoroutineScopeFactory(private val module: UnityAdsModule, private val registry: ServicesRegistry) : Function0<m0_2> {
    override operator fun invoke(): m0_2 {
        // The three arguments must stay in this order for loadCoroutineScope.
        return module.loadCoroutineScope(
            registry.resolveService(ServiceKey("", ISDKDispatchers::class)) as ISDKDispatchers,
            registry.resolveService(ServiceKey("sdk", j0_2::class)) as j0_2,
            registry.resolveService(ServiceKey("public_job", x1_2::class)) as x1_2
        )
    }
}
