/*
 * Assembles the Android GetUniversalRequestSharedData from five registry lookups: shared-data
 * timestamps, the session and device info repositories, the limited session token use case and the
 * developer consent repository. Two of these inputs are the types produced by
 * SharedDataTimestampsProvider and GetLimitedSessionTokenProvider. The limited token builder takes
 * the session and device info repositories as well.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DeveloperConsentRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidGetUniversalRequestSharedData
import com.unity3d.ads.core.domain.GetLimitedSessionToken
import com.unity3d.ads.core.domain.GetSharedDataTimestamps
import com.unity3d.ads.core.domain.GetUniversalRequestSharedData

/**
 * Provides GetUniversalRequestSharedData built from the timestamps, session, device info,
 * limited session token and developer consent dependencies.
 */
internal class UniversalRequestSharedDataProvider(
    private val registry: ServicesRegistry
) : () -> GetUniversalRequestSharedData {
    override fun invoke(): GetUniversalRequestSharedData {
        // Arguments are resolved in the listed order, timestamps first and developer consent last.
        // The trailing comma is legal Kotlin and changes nothing. A cast mismatch on any key
        // throws ClassCastException before the constructor runs.
        return AndroidGetUniversalRequestSharedData(
            registry.resolveService(
                ServiceKey(
                    "",
                    GetSharedDataTimestamps::class
                )
            ) as GetSharedDataTimestamps,
            registry.resolveService(
                ServiceKey(
                    "",
                    SessionRepository::class
                )
            ) as SessionRepository,
            registry.resolveService(
                ServiceKey(
                    "",
                    DeviceInfoRepository::class
                )
            ) as DeviceInfoRepository,
            registry.resolveService(
                ServiceKey(
                    "",
                    GetLimitedSessionToken::class
                )
            ) as GetLimitedSessionToken,
            registry.resolveService(
                ServiceKey(
                    "",
                    DeveloperConsentRepository::class
                )
            ) as DeveloperConsentRepository,
        )
    }
}
