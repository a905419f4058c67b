package com.velvovik.internal.mediation

import com.velvovik.mediation.AdInfo

/**
 * A placement with no settings; null names read as empty.
 */
internal class NetworkInfoImpl(net: String?, label: String?, level: Int) :
    AdInfo by NetworkInfo(net ?: "", label ?: "", "", level)
