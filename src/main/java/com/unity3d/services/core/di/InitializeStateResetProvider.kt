/*
 * Builds a new InitializeStateReset on each call, handing it the ISDKDispatchers looked up in the
 * registry.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateReset
import kotlin.jvm.internal.Lambda

/**
 * Creates an [InitializeStateReset] with its dependencies resolved from [thisRegistry].
 */
internal class InitializeStateResetProvider(private val thisRegistry: ServicesRegistry) :
    Lambda<InitializeStateReset>(0), Function0<InitializeStateReset> {
    override fun invoke(): InitializeStateReset {
        // A registered object that is not an ISDKDispatchers makes this cast throw, so the mistake
        // shows up when the state is built.
        val iSDKDispatchers: ISDKDispatchers = thisRegistry.resolveService(
            ServiceKey("", ISDKDispatchers::class),
        ) as ISDKDispatchers
        return InitializeStateReset(
            iSDKDispatchers,
        )
    }
}
