/*
 * Returns a new GetDiagnosticEventBatchRequest on each invoke; it needs no dependencies, so no
 * registry is held.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.events.GetDiagnosticEventBatchRequest


internal object GetDiagnosticEventBatchRequestFactory : Function0<GetDiagnosticEventBatchRequest> {

    override fun invoke() = GetDiagnosticEventBatchRequest()
}
