// Stand-in for the open-bidding exchange: a loopback OpenRTB server that bids on every imp it is sent.
package com.yandex.exchange

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Answers a POST of `{"ver":…,"request":{OpenRTB}}` with one bid per imp: ids echoed, price 1.0 plus
 * 2 for an interstitial and 1 for a rewarded imp, `ext.signaldata` made from the request's
 * data[0].segment[0].signal, and a notice URL on this server. A request without an ssp-id gets 400.
 */
class BidExchange : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** The requests received, in order. */
    val requests = CopyOnWriteArrayList<JSONObject>()

    /** The ids of the bids whose notice URL was hit. */
    val notices = CopyOnWriteArrayList<String>()

    val endpoint: String
        get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { handle(it) }
        server.start()
    }

    private fun handle(exchange: HttpExchange) {
        try {
            val query = exchange.requestURI.query.orEmpty()
            if (exchange.requestURI.path == "/notice") {
                notices += query.removePrefix("bid=")
                reply(exchange, 204, null)
            } else if (!Regex("(^|&)ssp-id=[^&]+").containsMatchIn(query)) {
                reply(exchange, 400, null)
            } else {
                val body = JSONObject(exchange.requestBody.bufferedReader().readText())
                requests += body
                reply(exchange, 200, bid(body.getJSONObject("request")).toString())
            }
        } catch (e: Exception) {
            reply(exchange, 400, e.toString())
        }
    }

    private fun bid(request: JSONObject): JSONObject {
        val signal = request.getJSONArray("data").getJSONObject(0)
            .getJSONArray("segment").getJSONObject(0).getString("signal")
        val imps = request.getJSONArray("imp")
        val bids = JSONArray()
        for (i in 0 until imps.length()) {
            val imp = imps.getJSONObject(i)
            val id = request.getString("id") + "-" + imp.getString("id")
            bids.put(JSONObject()
                .put("id", id)
                .put("impid", imp.getString("id"))
                .put("price", 1.0 + 2 * imp.optInt("instl") + imp.optInt("rwdd"))
                .put("nurl", "$endpoint/notice?bid=$id")
                .put("ext", JSONObject().put("signaldata", "markup:$signal")))
        }
        return JSONObject().put("id", request.getString("id")).put("cur", "USD")
            .put("seatbid", JSONArray().put(JSONObject().put("bid", bids)))
    }

    private fun reply(exchange: HttpExchange, code: Int, body: String?) {
        val bytes = body?.toByteArray()
        exchange.sendResponseHeaders(code, bytes?.size?.toLong() ?: -1)
        bytes?.let { exchange.responseBody.write(it) }
        exchange.close()
    }

    override fun close() = server.stop(0)
}
