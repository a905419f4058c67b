/*
 * Supplies a GetRequestPolicy whose implementation is AndroidGetAdRequestPolicy, constructed on
 * each call with the SessionRepository looked up in the ServicesRegistry. A non-matching entry
 * fails the cast.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidGetAdRequestPolicy
import com.unity3d.ads.core.domain.GetRequestPolicy

internal class GetRequestPolicyFactory(private val registry: ServicesRegistry) : () -> GetRequestPolicy {
    override fun invoke(): GetRequestPolicy {
        return AndroidGetAdRequestPolicy(registry.resolveService(
            ServiceKey(
                "",
                SessionRepository::class.java.kotlin)) as SessionRepository)
    }
}
