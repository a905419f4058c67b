package com.velvovik.mediation.bidding

import com.velvovik.internal.requestTimeout
import com.velvovik.mediation.AdInfo
import com.velvovik.mediation.BaseAdAgent
import com.velvovik.mediation.MediationAd
import com.velvovik.sdk.base.MainThreadRunner
import org.json.JSONObject
import sdk.SdkContext
import java.net.HttpURLConnection
import java.net.URL

/**
 * One bidding unit: requests a bid for one format, keeps the response and creates the agent that
 * serves the winning bid.
 */
abstract class BiddingAdapter(
    val adFormat: Int,
    data: AdInfo,
    placementId: String
) : MediationAd(placementId, data) {

    /**
     * The price of the current response's bid, 0.0 without one.
     */
    override val cpm: Double
        get() = bidResponse?.price ?: 0.0

    /**
     * Cleared on failure, so cpm falls to 0.0 and no stale bid is ranked.
     */
    var bidResponse: BidResponse? = null

    /**
     * Called on the main thread after every response or failure.
     */
    var onBidResult: ((BiddingAdapter) -> Unit)? = null

    abstract fun requestBid(request: BidRequest)

    abstract fun createAdAgent(): BaseAdAgent

    /**
     * The markup of the current bid, null without one.
     */
    abstract fun getSignalData(): String?

    /**
     * A lost bid can no longer be served, so the unit drops its loaded state.
     */
    open fun onBidNotice(notice: BidNotice) {
        // A won notice keeps the loaded state for the agent that serves it.
        if (!notice.isSuccess) disposeAd()
    }

    fun clearBidResponse() {
        bidResponse = null
    }

    override fun onRequestSuccess() {
        super.onRequestSuccess()
        onBidResult?.invoke(this)
    }

    override fun onRequestFailed(message: String, errorCode: Int, retryDelay: Int) {
        // Dropped before the base handling and the callback, so neither sees the old bid.
        bidResponse = null
        super.onRequestFailed(message, errorCode, retryDelay)
        onBidResult?.invoke(this)
    }

    /**
     * Posts the body off the main thread and handles the answer on the main thread. The system
     * property "velvovik.bidding.endpoint" replaces the scheme, host and port of the URL.
     */
    fun postRequest(url: String, body: String) {
        val endpoint = System.getProperty("velvovik.bidding.endpoint")
        // Only the scheme, host and port come from the endpoint; the path and query of url are
        // kept.
        val target = if (endpoint.isNullOrEmpty()) URL(url) else URL(URL(endpoint), URL(url).file)
        // The same value bounds both connecting and reading, so a request can take about twice it.
        val timeout = SdkContext.config.requestTimeout()
        // The request runs on a new thread per call, keeping network I/O off the main thread.
        Thread {
            var code = 0
            var text: String? = null
            var failure: Throwable? = null
            try {
                val connection = target.openConnection() as HttpURLConnection
                connection.connectTimeout = timeout
                connection.readTimeout = timeout
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                connection.outputStream.use { it.write(body.toByteArray()) }
                code = connection.responseCode
                // Only a 200 body is read. A 204 or an error leaves text null.
                if (code == 200) text = connection.inputStream.bufferedReader().use { it.readText() }
                connection.disconnect()
            } catch (e: Throwable) {
                failure = e
            }
            // Every outcome, including a failure, is handled on the main thread.
            MainThreadRunner.post { onResponse(code, text, failure) }
        }.start()
    }

    private fun onResponse(code: Int, text: String?, failure: Throwable?) {
        // A connection failure is reported as "no connection" (2), an answer without a bid as
        // no fill (3).
        if (failure != null) return onRequestFailed(failure.toString(), 2, -1)
        // A 204 passes this check with null text and becomes no fill below.
        if (code != 200 && code != 204) return onRequestFailed("HTTP $code", 0, -1)
        val bid = try {
            // Only the first bid of the first seat is used.
            text?.let { JSONObject(it).optJSONArray("seatbid")?.optJSONObject(0)?.optJSONArray("bid")?.optJSONObject(0) }
        } catch (e: Exception) {
            // A malformed body fails with code 0.
            return onRequestFailed(e.toString(), 0, -1)
        }
        if (bid == null) return onRequestFailed("No bid", 3, -1)
        bidResponse = BidResponse(bid)
        onRequestSuccess()
    }
}

/**
 * The bid of a response.
 */
class BidResponse(val json: JSONObject) {
    /**
     * A missing or empty id reads as null.
     */
    val bidId: String? get() = json.optString("id").ifEmpty { null }
    /**
     * A missing price reads as 0.0.
     */
    val price: Double get() = json.optDouble("price", 0.0)

    /**
     * The notice URL of the bid with this id; a null id means the current bid.
     */
    fun findBid(bidId: String?): String? =
        if (bidId == null || bidId == this.bidId) json.optString("nurl").ifEmpty { null } else null
}
