/*
 * Passes a DiagnosticEventRepository from the registry to UnityAdsModule.publicApiJob and returns
 * the Job that method yields, so the Job itself is made by the module, not here.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DiagnosticEventRepository

import kotlinx.coroutines.Job

/**
 * Supplies the Job that OmidCoroutineScopeFactory resolves under "public_job".
 */
internal class PublicApiJobFactory(
    private val moduleInstance: UnityAdsModule, private val registry: ServicesRegistry
) : Function0<Job> {

    override fun invoke(): Job = moduleInstance.publicApiJob(
        registry.resolveService<DiagnosticEventRepository>(ServiceKey("", DiagnosticEventRepository::class)),
    )
}
