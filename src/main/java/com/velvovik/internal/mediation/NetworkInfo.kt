/*
 * Describes one mediation network entry: its network name, label, raw settings string and level,
 * optionally read from JSON. The settings are parsed into a MediationJson only on first use and
 * cached until resetCache. Equality, hashing and the identifier use only net and label.
 * buildPlacementId maps an ad format flag and banner size to a prefixed placement name.
 */
package com.velvovik.internal.mediation

import app.ads.AdSize
import com.velvovik.mediation.AdInfo
import com.velvovik.mediation.MediationJson
import org.json.JSONException
import org.json.JSONObject

internal class NetworkInfo(
    private val net: String = "",
    private val label: String = "",
    private val settings: String = "",
    private val level: Int = 0
) : AdInfo {

    /**
     * Missing keys give empty strings through optString, and a missing lvl gives 0.
     */
    constructor(json: JSONObject) : this(
        net = json.optString("net"),
        label = json.optString("label"),
        settings = json.optString("settings"),
        level = json.optInt("lvl", 0)
    )

    /**
     * Excluded from serialization. If parsing throws, nothing is cached, so the next getConfig
     * call parses again.
     */
    @Transient
    private var cachedConfig: MediationJson? = null

    override fun resetCache() {
        cachedConfig = null
    }

    override fun getNetwork(): String = net

    @Throws(JSONException::class)
    override fun getConfig(): MediationJson {
        return cachedConfig ?: MediationJson(settings).also { cachedConfig = it }
    }

    override fun getLevel(): Int = level

    // type is a bit flag of the ad format
    override fun buildPlacementId(
        name: String,
        type: Int,
        size: AdSize?,
        forceMREC: Boolean,
        forceLeadBanner: Boolean
    ): String? {
        // The type 1 branch returns the full banner name itself, picked by height: above 249 with
        // forceMREC, above 89 at leaderboard width or wider with forceLeadBanner, or above 49. For
        // example, name x at height 50 gives banner_x. A combined type of exactly 8 plus 1, which
        // is 9, gives banner_native_x, and any other value gives null.
        val prefix = when (type) {
            1 -> {
                return if (size != null) {
                    if (forceMREC && size.height > 249) {
                        "banner_" + name + "MREC"
                    } else if (forceLeadBanner && size.height > 89 && size.width >= AdSize.LEADERBOARD.width) {
                        "banner_" + name + "LEAD"
                    } else if (size.height > 49) {
                        "banner_" + name
                    } else {
                        null
                    }
                } else {
                    null
                }
            }
            2 -> "inter_"
            4 -> "reward_"
            8 -> "native_"
            64 -> "openapp_"
            else -> if ((type and 8) == 8 && (type and 8.inv()) == 1) {
                "banner_native_"
            } else {
                null
            }
        } ?: return null
        return prefix + name
    }

    /**
     * Settings and level are ignored, which matches hashCode.
     */
    override fun equals(other: Any?): Boolean {
        return other is NetworkInfo &&
                net == other.net &&
                label == other.label
    }

    override fun getIdentifier(): String {
        return if (label.isEmpty()) net
        else net + "_" + label
    }

    override fun hashCode(): Int {
        var result = net.hashCode()
        result = 31 * result + label.hashCode()
        return result
    }

    override fun toString() = getIdentifier()
}
