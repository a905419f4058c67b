/*
 * Builds an AndroidSendWebViewClientErrorDiagnostics on top of the registered SendDiagnosticEvent,
 * so creating it also needs SendDiagnosticEventFactory's output to be resolvable.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.AndroidSendWebViewClientErrorDiagnostics
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.SendWebViewClientErrorDiagnostics
import kotlin.jvm.functions.Function0

internal class SendWebViewClientErrorDiagnosticsFactory(private val registry: ServicesRegistry) :
    Function0<SendWebViewClientErrorDiagnostics> {
    override operator fun invoke(): SendWebViewClientErrorDiagnostics {
        return AndroidSendWebViewClientErrorDiagnostics(
            registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)) as SendDiagnosticEvent
        )
    }
}
