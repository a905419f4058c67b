package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DiagnosticEventRepository

import kotlin.Function0 as a_2

import kotlinx.coroutines.Job as x1_2

/**
 * Supplies the x1_2 that OmidCoroutineScopeFactory resolves under "public_job".
 */
internal class PublicApiJobFactory(
    private val moduleInstance: UnityAdsModule, private val registry: ServicesRegistry
) : a_2<x1_2> {

    /**
     * The job comes from UnityAdsModule.publicApiJob, given the DiagnosticEventRepository.
     */
    override fun invoke(): x1_2 = moduleInstance.publicApiJob(
        registry.resolveService<DiagnosticEventRepository>(ServiceKey("", DiagnosticEventRepository::class)),
    )
}
