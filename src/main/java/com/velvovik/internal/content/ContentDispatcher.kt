package com.velvovik.internal.content

import android.util.Log
import app.ads.Ad
import app.ads.AdEventListener
import app.ads.AdLoadListener
import com.velvovik.sdk.base.MainThreadRunner

/**
 * Delivers a coded event to the app's listener on the main thread. Codes: 0 click, 2 show failed
 * (payload the message), 3 opened, 4 closed, 5 complete, 6 paid impression (payload a [ContentEvent]).
 */
class ContentDispatcher(private val listener: AdEventListener?) {

    fun dispatch(code: Int, payload: Any) {
        // Without a listener the event is dropped.
        val listener = listener ?: return
        MainThreadRunner.runOnMainThread {
            // Any other code is ignored.
            when (code) {
                // The listener interfaces have no click callback, so a click is only logged.
                0 -> Log.println(Log.DEBUG, "CAS.AI", "Ad clicked")
                // The payload is the message, passed as it is.
                2 -> listener.onAdFailed(payload.toString())
                3 -> listener.onAdOpened()
                4 -> listener.onClosed()
                5 -> listener.onComplete()
                // The paid impression goes only to a load listener, as the one callback it adds.
                6 -> (listener as? AdLoadListener)?.onAdReady(payload as Ad)
            }
        }
    }
}
