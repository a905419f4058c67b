/*
 * Builds a GetDiagnosticEventRequest whose only dependency, GetSharedDataTimestamps, is resolved
 * from the registry when invoke runs, giving a new request builder on each call.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.GetSharedDataTimestamps
import com.unity3d.ads.core.domain.events.GetDiagnosticEventRequest


internal class GetDiagnosticEventRequestFactory(
    private val registry: ServicesRegistry
) : Function0<GetDiagnosticEventRequest> {

    override fun invoke() = GetDiagnosticEventRequest(
        registry.resolveService<GetSharedDataTimestamps>(ServiceKey("", GetSharedDataTimestamps::class)),
    )
}
