package com.velvovik.internal

import com.velvovik.internal.mediation.NetworkInfo
import org.json.JSONArray

/**
 * The ad unit's settings for one format: its networks in waterfall order.
 */
class MediationData internal constructor(val unitId: String, entries: JSONArray?) {

    /**
     * A null array gives no networks, so entries!! only runs when the length is above 0; floors[i]
     * belongs to networks[i].
     */
    internal val networks: List<NetworkInfo> =
        List(entries?.length() ?: 0) { NetworkInfo(entries!!.getJSONObject(it)) }

    /** The entries' optional "cpm" values, -1 where unset. */
    internal val floors =
        FloatArray(networks.size) { entries!!.getJSONObject(it).optDouble("cpm", -1.0).toFloat() }
}
