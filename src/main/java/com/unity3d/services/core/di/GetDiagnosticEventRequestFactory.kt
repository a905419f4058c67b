package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.GetSharedDataTimestamps
import com.unity3d.ads.core.domain.events.GetDiagnosticEventRequest

import kotlin.Function0 as a_2

/**
 * Builds GetDiagnosticEventRequest from GetSharedDataTimestamps only.
 */
internal class GetDiagnosticEventRequestFactory(
    private val registry: ServicesRegistry
) : a_2<GetDiagnosticEventRequest> {

    override fun invoke() = GetDiagnosticEventRequest(
        registry.resolveService<GetSharedDataTimestamps>(ServiceKey("", GetSharedDataTimestamps::class)),
    )
}
