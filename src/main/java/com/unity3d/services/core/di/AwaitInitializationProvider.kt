/*
 * Supplies the AwaitInitialization service by wrapping the registered SessionRepository in a new
 * CommonAwaitInitialization on each call.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AwaitInitialization
import com.unity3d.ads.core.domain.CommonAwaitInitialization
import kotlin.jvm.internal.Lambda

/**
 * Creates a [CommonAwaitInitialization] as the [AwaitInitialization], with its dependencies resolved from [thisRegistry].
 */
internal class AwaitInitializationProvider(private val thisRegistry: ServicesRegistry) :
    Lambda<AwaitInitialization>(0), Function0<AwaitInitialization> {
    override fun invoke(): AwaitInitialization {
        val sessionRepository: SessionRepository = thisRegistry.resolveService(
            ServiceKey("", SessionRepository::class),
        ) as SessionRepository
        // The declared return type is the AwaitInitialization interface, so callers see only that
        // type and not the concrete class chosen here.
        return CommonAwaitInitialization(
            sessionRepository,
        )
    }
}
