/*
 * A bid carrying only a fixed cpm, with status 1, that never allows requests.
 */
package com.velvovik.internal.mediation

import com.velvovik.mediation.MediationAd

internal class BidResult(
    info: NetworkInfo,
    override val cpm: Double
) : MediationAd("", info) {

    init {
        statusCode = 1
    }

    override val isRequestAllowed get() = false
}
