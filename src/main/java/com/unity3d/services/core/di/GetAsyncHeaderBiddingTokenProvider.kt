/*
 * Assembles the GetAsyncHeaderBiddingToken service as a new
 * CommonInitAwaitingGetHeaderBiddingToken on each call. It is wired with the plain token getter,
 * diagnostics, the initialization state, an initialization waiter and the session repository.
 * Every key uses the same name and differs only by class.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AwaitInitialization
import com.unity3d.ads.core.domain.CommonInitAwaitingGetHeaderBiddingToken
import com.unity3d.ads.core.domain.GetAsyncHeaderBiddingToken
import com.unity3d.ads.core.domain.GetHeaderBiddingToken
import com.unity3d.ads.core.domain.GetInitializationState
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import kotlin.jvm.internal.Lambda

/**
 * Creates a [CommonInitAwaitingGetHeaderBiddingToken] as the [GetAsyncHeaderBiddingToken],
 * with its dependencies resolved from [thisRegistry].
 */
internal class GetAsyncHeaderBiddingTokenProvider(private val thisRegistry: ServicesRegistry) :
    Lambda<GetAsyncHeaderBiddingToken>(0), Function0<GetAsyncHeaderBiddingToken> {
    override fun invoke(): GetAsyncHeaderBiddingToken {
        val getHeaderBiddingToken: GetHeaderBiddingToken = thisRegistry.resolveService(
            ServiceKey("", GetHeaderBiddingToken::class),
        ) as GetHeaderBiddingToken
        val sendDiagnosticEvent: SendDiagnosticEvent = thisRegistry.resolveService(
            ServiceKey("", SendDiagnosticEvent::class),
        ) as SendDiagnosticEvent
        val getInitializationState: GetInitializationState = thisRegistry.resolveService(
            ServiceKey("", GetInitializationState::class),
        ) as GetInitializationState
        // AwaitInitializationProvider in this package returns a CommonAwaitInitialization built
        // from SessionRepository. If that provider backs this key, the repository reaches the
        // result twice: once through the waiter and once directly below.
        val awaitInitialization: AwaitInitialization = thisRegistry.resolveService(
            ServiceKey("", AwaitInitialization::class),
        ) as AwaitInitialization
        val sessionRepository: SessionRepository = thisRegistry.resolveService(
            ServiceKey("", SessionRepository::class),
        ) as SessionRepository
        // Positional arguments must keep the order of the constructor's parameters.
        return CommonInitAwaitingGetHeaderBiddingToken(
            getHeaderBiddingToken,
            sendDiagnosticEvent,
            getInitializationState,
            awaitInitialization,
            sessionRepository,
        )
    }
}
