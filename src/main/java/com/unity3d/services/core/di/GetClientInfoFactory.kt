/*
 * Builds a GetClientInfo on demand by resolving the SessionRepository, MediationRepository and
 * OmidManager from the ServicesRegistry and passing them, in that order, to a new
 * AndroidGetClientInfo.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.manager.OmidManager
import com.unity3d.ads.core.data.repository.MediationRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidGetClientInfo
import com.unity3d.ads.core.domain.GetClientInfo

internal class GetClientInfoFactory(private val registry: ServicesRegistry) : () -> GetClientInfo {
    override fun invoke(): GetClientInfo {
        // Every invocation repeats the three lookups, so whether instances are shared depends on
        // how the registry serves them, not on this factory.
        return AndroidGetClientInfo(registry.resolveService(
            ServiceKey(
                "",
                SessionRepository::class.java.kotlin)) as SessionRepository, registry.resolveService(
            ServiceKey(
                "",
                MediationRepository::class.java.kotlin)) as MediationRepository, registry.resolveService(
            ServiceKey(
                "",
                OmidManager::class.java.kotlin)) as OmidManager)
    }
}
