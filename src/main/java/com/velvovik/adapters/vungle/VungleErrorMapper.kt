/*
 * Translates Vungle SDK errors into the mediation agent's failure callbacks: load errors are
 * grouped by SDK code into a few reason codes, and show errors with a small set of codes are
 * rewrapped as a plain Error that carries only the SDK message.
 */
package com.velvovik.adapters.vungle

import com.velvovik.mediation.BaseAdAgent
import com.vungle.ads.VungleError

internal object VungleErrorMapper {

    fun reportLoadError(agent: BaseAdAgent, error: VungleError) {
        when (error.code) {
            2, 201, 207, 222, 500, 10003, 10013, 10019, 10028, 10034, 10035 ->
                agent.onAdFailedToLoad(error.errorMessage, 6)
            304 -> agent.onAdFailedToLoad("Ad Expired", 1001, 0)
            10001 -> agent.onAdFailedToLoad(3)
            10011, 10020, 10024, 10033, 10038 ->
                agent.onAdFailedToLoad(error.errorMessage, 2)
            else -> agent.onAdFailedToLoad(error.errorMessage, 0)
        }
    }

    fun reportShowError(agent: BaseAdAgent, error: VungleError) {
        when (error.code) {
            307, 10015, 10038 -> agent.onAdFailedToShow(Error(error.errorMessage))
            else -> agent.onAdFailedToShow(error)
        }
    }
}
