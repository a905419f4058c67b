/*
 * Delegates to UnityAdsModule.showCoroutineScope to build a CoroutineScope. It supplies three
 * registry lookups: the ISDKDispatchers, the CoroutineDispatcher keyed "sdk" and the Job keyed
 * "public_job".
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal class ShowCoroutineScopeFactory(
    private val module: UnityAdsModule, private val registry: ServicesRegistry
) : () -> CoroutineScope {
    override fun invoke(): CoroutineScope {
        // The names "sdk" and "public_job" are part of each key, so they must match the names used
        // when those objects were registered in the ServicesRegistry. Arguments are positional and
        // follow showCoroutineScope's parameter order.
        return module.showCoroutineScope(
            registry.resolveService(
            ServiceKey(
                "",
                ISDKDispatchers::class.java.kotlin)) as ISDKDispatchers,
            registry.resolveService(
            ServiceKey(
                "sdk",
                CoroutineDispatcher::class.java.kotlin)) as CoroutineDispatcher,
            registry.resolveService(
            ServiceKey(
                "public_job",
                Job::class.java.kotlin)) as Job
        )
    }
}
