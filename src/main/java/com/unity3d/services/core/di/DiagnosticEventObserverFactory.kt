/*
 * Assembles a DiagnosticEventObserver from six registry lookups, one for each constructor
 * argument, and returns a new observer on every invoke. Only the dispatcher is looked up under a
 * chosen name, 'default_dispatcher'. Other factories here ask for 'main_dispatcher', so the name
 * decides which registered dispatcher the observer runs on.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.UniversalRequestDataSource
import com.unity3d.ads.core.data.repository.DiagnosticEventRepository
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad
import com.unity3d.ads.core.domain.events.DiagnosticEventObserver
import com.unity3d.ads.core.domain.events.GetDiagnosticEventBatchRequest
import com.unity3d.ads.core.domain.work.BackgroundWorker

import kotlinx.coroutines.CoroutineDispatcher

internal class DiagnosticEventObserverFactory(
    private val registry: ServicesRegistry
) : Function0<DiagnosticEventObserver> {

    /**
     * Arguments are positional, so they must stay in the DiagnosticEventObserver constructor's
     * parameter order. The lookups run left to right before the constructor is called.
     */
    override fun invoke() = DiagnosticEventObserver(
        registry.resolveService<GetUniversalRequestForPayLoad>(ServiceKey("", GetUniversalRequestForPayLoad::class)),
        registry.resolveService<GetDiagnosticEventBatchRequest>(ServiceKey("", GetDiagnosticEventBatchRequest::class)),
        registry.resolveService<CoroutineDispatcher>(ServiceKey("default_dispatcher", CoroutineDispatcher::class)),
        registry.resolveService<DiagnosticEventRepository>(ServiceKey("", DiagnosticEventRepository::class)),
        registry.resolveService<UniversalRequestDataSource>(ServiceKey("", UniversalRequestDataSource::class)),
        registry.resolveService<BackgroundWorker>(ServiceKey("", BackgroundWorker::class)),
    )
}
