/*
 * Builds an AndroidSendDiagnosticEvent from the diagnostic event repository and request builder.
 * Its result is a dependency of the cache, clear-cache, session, show and web view error factories
 * in this package.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DiagnosticEventRepository
import com.unity3d.ads.core.domain.AndroidSendDiagnosticEvent
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.events.GetDiagnosticEventRequest
import kotlin.jvm.functions.Function0

internal class SendDiagnosticEventFactory(private val registry: ServicesRegistry) : Function0<SendDiagnosticEvent> {
    override operator fun invoke(): SendDiagnosticEvent {
        return AndroidSendDiagnosticEvent(
            registry.resolveService(ServiceKey("", DiagnosticEventRepository::class)) as DiagnosticEventRepository,
            registry.resolveService(ServiceKey("", GetDiagnosticEventRequest::class)) as GetDiagnosticEventRequest
        )
    }
}
