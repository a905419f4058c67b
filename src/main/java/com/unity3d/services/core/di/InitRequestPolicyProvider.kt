/*
 * Wraps the session repository in GetInitRequestPolicy and returns it as the general
 * GetRequestPolicy type.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetInitRequestPolicy
import com.unity3d.ads.core.domain.GetRequestPolicy

/**
 * A reusable provider for the initialization request policy.
 */
internal class InitRequestPolicyProvider(
    private val registry: ServicesRegistry
) : () -> GetRequestPolicy {
    override fun invoke(): GetRequestPolicy {
        // The init, operative and other policies share the GetRequestPolicy type, so a lookup by
        // class alone cannot tell them apart; InitializeBoldSDKProvider picks one through the name
        // init_req.
        return GetInitRequestPolicy(
            registry.resolveService(
                ServiceKey(
                    "",
                    SessionRepository::class
                )
            ) as SessionRepository
        )
    }
}
