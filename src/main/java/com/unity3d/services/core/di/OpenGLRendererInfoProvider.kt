/*
 * Builds the Android GetOpenGLRendererInfo use case, whose only input is the session repository
 * looked up by class.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidGetOpenGLRendererInfo
import com.unity3d.ads.core.domain.GetOpenGLRendererInfo

/**
 * Provides GetOpenGLRendererInfo built from the session repository.
 */
internal class OpenGLRendererInfoProvider(
    private val registry: ServicesRegistry
) : () -> GetOpenGLRendererInfo {
    override fun invoke(): GetOpenGLRendererInfo {
        // Each call yields a new instance; the cast throws ClassCastException if the registry
        // stores another type under the SessionRepository key.
        return AndroidGetOpenGLRendererInfo(
            registry.resolveService(
                ServiceKey(
                    "",
                    SessionRepository::class
                )
            ) as SessionRepository
        )
    }
}
