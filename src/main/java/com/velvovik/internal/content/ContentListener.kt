package com.velvovik.internal.content

import app.ads.AdEventListener
import com.velvovik.mediation.BaseAdAgent

/**
 * Receives the show-side events of one impression from its agent.
 */
internal interface ContentListener {
    /** Bit 2 turns revenue reporting off; bit 8 marks the click as already emitted. */
    var flags: Int
    /**
     * The app's listener, which is null when the app passed none.
     */
    val eventListener: AdEventListener?

    /** A load failure that reached the content: an [Error] for code 2, else an [IllegalStateException]. */
    fun fail(agent: BaseAdAgent, error: Throwable)
    fun shown(agent: BaseAdAgent)
    fun complete()
    /**
     * Called once per paid impression; the wrapper adds its value to the lifetime revenue.
     */
    fun record(agent: BaseAdAgent, event: ContentEvent)
    fun emit(name: String, agent: BaseAdAgent)
}
