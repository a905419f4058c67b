package com.unity3d.services.core.di

import com.unity3d.ads.adplayer.AdPlayerScope
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.OpenMeasurementRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.CommonGetAdPlayer
import com.unity3d.ads.core.domain.ExecuteAdViewerRequest
import com.unity3d.ads.core.domain.GetAdPlayer
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import kotlin.Function0 as a_2
import kotlin.jvm.internal.Lambda as t_2
import kotlinx.coroutines.CoroutineDispatcher as i0_2
import kotlinx.coroutines.CoroutineScope as m0_2

/**
 * Creates a [CommonGetAdPlayer] as the [GetAdPlayer], with its dependencies resolved from [thisRegistry].
 * The scope passed in is the registered [AdPlayerScope].
 */
internal class GetAdPlayerProvider(private val thisRegistry: ServicesRegistry) :
    t_2<GetAdPlayer>(0), a_2<GetAdPlayer> {
    /**
     * Seven lookups run on every call; construction proceeds only once every one has resolved and
     * cast successfully.
     */
    override fun invoke(): GetAdPlayer {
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
        val defaultDispatcher: i0_2 = thisRegistry.resolveService(
            ServiceKey("default_dispatcher", i0_2::class),
        ) as i0_2
        // The key names AdPlayerScope, but the result is cast to m0_2, so the object registered
        // under that key must also be an m0_2 or this cast throws.
        val mainScope: m0_2 = thisRegistry.resolveService(
            ServiceKey("", AdPlayerScope::class),
        ) as m0_2
        val iOpenMeasurementRepository: OpenMeasurementRepository = thisRegistry.resolveService(
            ServiceKey("", OpenMeasurementRepository::class),
        ) as OpenMeasurementRepository
        // Arguments are positional and must stay in this order; the dispatcher and scope sit fifth
        // and sixth.
        return CommonGetAdPlayer(
            iDeviceInfoRepository,
            iSessionRepository,
            executeAdViewerRequest,
            sendDiagnosticEvent,
            defaultDispatcher,
            mainScope,
            iOpenMeasurementRepository,
        )
    }
}
