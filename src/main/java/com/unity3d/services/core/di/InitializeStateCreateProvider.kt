/*
 * Builds a new InitializeStateCreate on each call, giving it the ISDKDispatchers looked up in the
 * registry.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateCreate
import kotlin.jvm.internal.Lambda

/**
 * Creates an [InitializeStateCreate] with its dependencies resolved from [thisRegistry].
 */
internal class InitializeStateCreateProvider(private val thisRegistry: ServicesRegistry) :
    Lambda<InitializeStateCreate>(0), Function0<InitializeStateCreate> {
    override fun invoke(): InitializeStateCreate {
        // The cast throws if the object stored under this key is not an ISDKDispatchers, so a
        // wrong registration fails when this state is built.
        val iSDKDispatchers: ISDKDispatchers = thisRegistry.resolveService(
            ServiceKey("", ISDKDispatchers::class),
        ) as ISDKDispatchers
        return InitializeStateCreate(
            iSDKDispatchers,
        )
    }
}
