/*
 * Creates a CommonSetInitializationState on every invocation from the SessionRepository resolved
 * in the ServicesRegistry and returns it as the SetInitializationState interface. It uses the same
 * registry key as the GetInitializationState factory.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.CommonSetInitializationState
import com.unity3d.ads.core.domain.SetInitializationState

internal class SetInitializationStateFactory(private val registry: ServicesRegistry) :
    () -> SetInitializationState {
    override fun invoke(): SetInitializationState {
        return CommonSetInitializationState(registry.resolveService(
            ServiceKey(
                "",
                SessionRepository::class.java.kotlin)) as SessionRepository)
    }
}
