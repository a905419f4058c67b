package com.velvovik.internal.impl

import com.velvovik.internal.content.AdContent

/**
 * Queues the view in the manager's banner loader of its size; action 11 is the only one, a load.
 */
internal class LoadNextAdTask(
    private val manager: BannerManager,
    private val action: Byte,
    private val view: BannerView,
    private val current: AdContent?
) : Runnable {

    /**
     * Any other action does nothing. The view is queued with its current ad, which may be null.
     */
    override fun run() {
        if (action == 11.toByte()) manager.bannerLoader(view.size).enqueue(view, current)
    }
}
