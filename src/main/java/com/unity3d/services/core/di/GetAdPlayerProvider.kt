/*
 * Assembles the GetAdPlayer service as a new CommonGetAdPlayer on each call, using seven registry
 * lookups: repositories, use cases, the default dispatcher and the registered ad player scope. The
 * lookups run top to bottom before construction starts, so the first lookup or cast that fails
 * stops the whole build.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.adplayer.AdPlayerScope
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.OpenMeasurementRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.CommonGetAdPlayer
import com.unity3d.ads.core.domain.ExecuteAdViewerRequest
import com.unity3d.ads.core.domain.GetAdPlayer
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

/**
 * Creates a [CommonGetAdPlayer] as the [GetAdPlayer], with its dependencies resolved from [thisRegistry].
 * The scope passed in is the registered [AdPlayerScope].
 */
internal class GetAdPlayerProvider(private val thisRegistry: ServicesRegistry) :
    Lambda<GetAdPlayer>(0), Function0<GetAdPlayer> {
    override fun invoke(): GetAdPlayer {
        // Most keys here share one name and differ only by class. The dispatcher is the exception,
        // since it is picked out by its "default_dispatcher" name.
        val iDeviceInfoRepository: DeviceInfoRepository = thisRegistry.resolveService(
            ServiceKey("", DeviceInfoRepository::class),
        ) as DeviceInfoRepository
        val iSessionRepository: SessionRepository = thisRegistry.resolveService(
            ServiceKey("", SessionRepository::class),
        ) as SessionRepository
        val executeAdViewerRequest: ExecuteAdViewerRequest = thisRegistry.resolveService(
            ServiceKey("", ExecuteAdViewerRequest::class),
        ) as ExecuteAdViewerRequest
        val sendDiagnosticEvent: SendDiagnosticEvent = thisRegistry.resolveService(
            ServiceKey("", SendDiagnosticEvent::class),
        ) as SendDiagnosticEvent
        val defaultDispatcher: CoroutineDispatcher = thisRegistry.resolveService(
            ServiceKey("default_dispatcher", CoroutineDispatcher::class),
        ) as CoroutineDispatcher
        // The key names AdPlayerScope, but the result is cast to CoroutineScope, so the object registered
        // under that key must also be a CoroutineScope or this cast throws.
        val adPlayerScope: CoroutineScope = thisRegistry.resolveService(
            ServiceKey("", AdPlayerScope::class),
        ) as CoroutineScope
        val iOpenMeasurementRepository: OpenMeasurementRepository = thisRegistry.resolveService(
            ServiceKey("", OpenMeasurementRepository::class),
        ) as OpenMeasurementRepository
        // Arguments are positional, and their order must match CommonGetAdPlayer's parameters.
        // adPlayerScope is passed as a plain CoroutineScope.
        return CommonGetAdPlayer(
            iDeviceInfoRepository,
            iSessionRepository,
            executeAdViewerRequest,
            sendDiagnosticEvent,
            defaultDispatcher,
            adPlayerScope,
            iOpenMeasurementRepository,
        )
    }
}
