package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.events.GetDiagnosticEventBatchRequest

import kotlin.Function0 as a_2

/**
 * An object, since the built type takes no dependencies.
 */
internal object GetDiagnosticEventBatchRequestFactory : a_2<GetDiagnosticEventBatchRequest> {

    override fun invoke() = GetDiagnosticEventBatchRequest()
}
