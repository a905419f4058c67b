/*
 * Wraps whatever the registry holds under BuildHeaderBiddingToken, an object that
 * BuildHeaderBiddingTokenFactory can produce, in a CommonGetHeaderBiddingToken. The lookup happens
 * on each invoke call.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.BuildHeaderBiddingToken
import com.unity3d.ads.core.domain.CommonGetHeaderBiddingToken
import com.unity3d.ads.core.domain.GetHeaderBiddingToken
import kotlin.jvm.functions.Function0

internal class GetHeaderBiddingTokenFactory(private val registry: ServicesRegistry) : Function0<GetHeaderBiddingToken> {
    override operator fun invoke(): GetHeaderBiddingToken {
        return CommonGetHeaderBiddingToken(
            registry.resolveService(ServiceKey("", BuildHeaderBiddingToken::class)) as BuildHeaderBiddingToken
        )
    }
}
