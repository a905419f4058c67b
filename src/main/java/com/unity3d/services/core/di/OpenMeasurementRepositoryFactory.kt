/*
 * Builds an AndroidOpenMeasurementRepository from the OmidManager and the dispatcher registered as
 * "main_dispatcher". Both are looked up when invoke is called, in argument order.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.manager.OmidManager
import com.unity3d.ads.core.data.repository.AndroidOpenMeasurementRepository
import com.unity3d.ads.core.data.repository.OpenMeasurementRepository
import kotlin.jvm.functions.Function0
import kotlinx.coroutines.CoroutineDispatcher

internal class OpenMeasurementRepositoryFactory(private val registry: ServicesRegistry) : Function0<OpenMeasurementRepository> {
    override operator fun invoke(): OpenMeasurementRepository {
        return AndroidOpenMeasurementRepository(
            registry.resolveService(ServiceKey("main_dispatcher", CoroutineDispatcher::class)) as CoroutineDispatcher, registry.resolveService(ServiceKey("",
                OmidManager::class
            )
        ) as OmidManager)
    }
}
