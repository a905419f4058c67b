package com.velvovik.mediation

import com.velvovik.internal.content.BaseContentWrapper
import java.util.concurrent.Callable

/**
 * A class representing an action to be performed on a [BaseAdAgent].
 *
 * @param agent The [BaseAdAgent] instance to perform the action on.
 * @param action The action to perform, represented as a byte.
 * @param payload Optional payload data for the action.
 * @param extra Optional extra data for the action.
 */
class AdAction(
    @JvmField val agent: BaseAdAgent,
    @JvmField val action: Byte,
    @JvmField val payload: Any?,
    @JvmField val extra: Any?
) : Runnable, Callable<Any> {
    /**
     * Creates a new `AdAction` instance.
     *
     * @param agent The [BaseAdAgent] instance to perform the action on.
     * @param action The action to perform, represented as a byte.
     * @param payload Optional payload data for the action.
     */
    constructor(agent: BaseAdAgent, action: Byte, payload: Any? = null) : this(agent, action, payload, null)

    // Action 22 destroys the payload on the main thread
    override fun call(): Any {
        var result = false
        // Returns true only for action 22 with a non-null payload; anything else returns false
        // without work.
        if (action == 22.toByte()) {
            payload?.let {
                agent.onDestroyMainThread(it)
                result = true
            }
        }
        return result
    }

    // Actions: 0 request success, 4 attach to content, 11 request on main thread, 12 content error
    override fun run() {
        var error: Throwable? = null
        try {
            // Actions 0 and 4 return straight away on success; a throw from them skips the later
            // branches and is only logged.
            if (action == 0.toByte()) {
                return agent.onRequestSuccess()
            } else if (action == 4.toByte()) {
                return (payload as BaseContentWrapper).handleClose(agent)
            }
        } catch (e: Throwable) {
            error = e
        }
        if (error == null) {
            // If the main-thread request throws, the ad is reported as failed with a 360000 ms
            // delay; if that report also throws, the second error is logged.
            if (action == 11.toByte()) {
                try {
                    agent.onRequestMainThread()
                    return
                } catch (e: Throwable) {
                    error = e
                    try {
                        agent.onAdFailedToLoad(e.toString(), 0, 360000)
                        return
                    } catch (t: Throwable) {
                        error = t
                    }
                }
            } else {
                // Every action other than 11 reaches here; only 12 does anything, and it needs a
                // BaseContentWrapper payload and a Throwable extra.
                try {
                    if (action == 12.toByte()) {
                        (payload as BaseContentWrapper).handleError(agent, extra as Throwable)
                    }
                    return
                } catch (e: Throwable) {
                    error = e
                }
            }
        }
        // Reached only after a caught exception; errors are logged as warnings and never rethrown.
        agent.warning("Action $action exception: $error")
    }
}
