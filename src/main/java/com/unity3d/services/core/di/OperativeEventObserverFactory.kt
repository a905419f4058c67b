package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.UniversalRequestDataSource
import com.unity3d.ads.core.data.repository.OperativeEventRepository
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad
import com.unity3d.ads.core.domain.events.OperativeEventObserver
import com.unity3d.ads.core.domain.work.BackgroundWorker

import kotlin.Function0 as a_2

import kotlinx.coroutines.CoroutineDispatcher as i0_2

/**
 * Builds OperativeEventObserver on the "default_dispatcher" dispatcher with background worker
 * support.
 */
internal class OperativeEventObserverFactory(private val registry: ServicesRegistry) :
    a_2<OperativeEventObserver> {

    /**
     * Positional order must follow the OperativeEventObserver constructor.
     */
    override fun invoke() = OperativeEventObserver(
        registry.resolveService<GetUniversalRequestForPayLoad>(ServiceKey("", GetUniversalRequestForPayLoad::class)),
        registry.resolveService<i0_2>(ServiceKey("default_dispatcher", i0_2::class)),
        registry.resolveService<OperativeEventRepository>(ServiceKey("", OperativeEventRepository::class)),
        registry.resolveService<UniversalRequestDataSource>(ServiceKey("", UniversalRequestDataSource::class)),
        registry.resolveService<BackgroundWorker>(ServiceKey("", BackgroundWorker::class)),
    )
}
