/*
 * Reports the end of an agent's load request to the controller that set itself as the agent's
 * loadListener.
 */
package com.velvovik.internal.mediation

import com.velvovik.mediation.BaseAdAgent

internal interface LoadResultListener {
    fun onLoaded(agent: BaseAdAgent)
    fun onFailed(agent: BaseAdAgent)
}
