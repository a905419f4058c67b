/*
 * Assembles an OperativeEventObserver from five registry lookups and returns a new instance per
 * invoke. It asks for the same GetUniversalRequestForPayLoad, 'default_dispatcher',
 * UniversalRequestDataSource and BackgroundWorker keys as the diagnostic observer factory.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.UniversalRequestDataSource
import com.unity3d.ads.core.data.repository.OperativeEventRepository
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad
import com.unity3d.ads.core.domain.events.OperativeEventObserver
import com.unity3d.ads.core.domain.work.BackgroundWorker

import kotlinx.coroutines.CoroutineDispatcher

internal class OperativeEventObserverFactory(private val registry: ServicesRegistry) :
    Function0<OperativeEventObserver> {

    /**
     * The order mirrors DiagnosticEventObserverFactory without its batch request argument, with
     * OperativeEventRepository in the repository slot. It must stay aligned with the
     * OperativeEventObserver constructor.
     */
    override fun invoke() = OperativeEventObserver(
        registry.resolveService<GetUniversalRequestForPayLoad>(ServiceKey("", GetUniversalRequestForPayLoad::class)),
        registry.resolveService<CoroutineDispatcher>(ServiceKey("default_dispatcher", CoroutineDispatcher::class)),
        registry.resolveService<OperativeEventRepository>(ServiceKey("", OperativeEventRepository::class)),
        registry.resolveService<UniversalRequestDataSource>(ServiceKey("", UniversalRequestDataSource::class)),
        registry.resolveService<BackgroundWorker>(ServiceKey("", BackgroundWorker::class)),
    )
}
