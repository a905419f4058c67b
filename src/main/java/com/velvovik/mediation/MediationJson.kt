/*
 * Parses a JSON string whose getters throw KeyNotFoundException on a missing key and also on a
 * zero or empty value; the banner, inter and reward helpers add that prefix to the field, e.g.
 * getBanner("id") reads "banner_id".
 */
package com.velvovik.mediation

import org.json.JSONObject

class MediationJson(json: String) : JSONObject(json) {

    fun getBanner(field: String) = getString("banner_$field")

    fun getInter(field: String) = getString("inter_$field")

    fun getReward(field: String) = getString("reward_$field")

    override fun getInt(name: String): Int {
        // A stored 0 counts as missing, the same as an absent key.
        val value = optInt(name, 0)
        if (value == 0) throw KeyNotFoundException(name)
        return value
    }

    override fun getLong(name: String): Long {
        val value = optLong(name, 0L)
        if (value == 0L) throw KeyNotFoundException(name)
        return value
    }

    override fun getString(name: String): String {
        val value = optString(name)
        if (value.isEmpty()) throw KeyNotFoundException(name)
        return value
    }

    override fun opt(key: String?): Any? {
        // A null key returns null and is never passed to super.
        return if (key == null)
            null
        else
            super.opt(key)
    }
}
