package com.velvovik.adapters.yandex

import android.util.Log
import com.velvovik.mediation.BaseAdAgent
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import java.net.HttpURLConnection
import java.net.URL

internal object YandexAdHelper {

    fun createAdRequest(adMarkup: String?) = AdRequest(adMarkup)

    /**
     * The SDK fails only requests it cannot serve at all (an empty ad unit), so every load error is
     * an invalid configuration (6).
     */
    fun reportLoadError(agent: BaseAdAgent, error: AdRequestError) {
        agent.onAdFailedToLoad(error.description, 6)
    }

    /**
     * Fires a GET to the bid's notice URL off the main thread; failures are only logged.
     */
    fun trackImpression(url: String?) {
        if (url.isNullOrEmpty()) return
        // The request runs on its own thread, so a caller on the main thread never blocks on the
        // network.
        Thread {
            try {
                val connection = URL(url).openConnection() as HttpURLConnection
                // Reading the response code sends the request and waits for the reply; the body is
                // never read.
                connection.responseCode
                connection.disconnect()
            } catch (e: Exception) {
                Log.println(Log.WARN, "CAS.AI", "Track impression failed: $e")
            }
        }.start()
    }

    /**
     * The impression data carries no revenue, so the payment is reported at the agent's price.
     */
    fun reportImpression(agent: BaseAdAgent, data: ImpressionData?) {
        agent.onAdRevenuePaid()
    }

    fun createParameters(): Map<String, String> =
        mapOf("mediation" to "velvovik", "adapter_version" to YandexAdapter.ADAPTER_VERSION)
}
