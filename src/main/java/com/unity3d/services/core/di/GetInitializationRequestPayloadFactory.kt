/*
 * Builds AndroidGetInitializationRequestPayload from client info, session, device info and legacy
 * consent services, all looked up when invoke runs. The result is in turn an input to
 * GetInitializationDataFactory.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.LegacyUserConsentRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidGetInitializationRequestPayload
import com.unity3d.ads.core.domain.GetClientInfo
import com.unity3d.ads.core.domain.GetInitializationRequestPayload
import kotlin.jvm.functions.Function0

internal class GetInitializationRequestPayloadFactory(private val registry: ServicesRegistry) :
    Function0<GetInitializationRequestPayload> {
    override operator fun invoke(): GetInitializationRequestPayload {
        // These four arguments have different types, so a wrong registry entry fails at its cast.
        // The order must still match the constructor's parameter list.
        return AndroidGetInitializationRequestPayload(
            registry.resolveService(ServiceKey("", GetClientInfo::class)) as GetClientInfo,
            registry.resolveService(ServiceKey("", SessionRepository::class)) as SessionRepository,
            registry.resolveService(ServiceKey("", DeviceInfoRepository::class)) as DeviceInfoRepository,
            registry.resolveService(ServiceKey("", LegacyUserConsentRepository::class)) as LegacyUserConsentRepository
        )
    }
}
