/*
 * Creates a CommonGetInitializationState on each invocation, backed by the SessionRepository
 * resolved from the ServicesRegistry, and exposes it as the GetInitializationState interface.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.CommonGetInitializationState
import com.unity3d.ads.core.domain.GetInitializationState

internal class GetInitializationStateFactory(private val registry: ServicesRegistry) : () -> GetInitializationState {
    override fun invoke(): GetInitializationState {
        return CommonGetInitializationState(registry.resolveService(
            ServiceKey(
                "",
                SessionRepository::class.java.kotlin)) as SessionRepository)
    }
}
