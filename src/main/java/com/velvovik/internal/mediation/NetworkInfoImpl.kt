package com.velvovik.internal.mediation

/**
 * A placement with no settings; null names read as empty.
 */
internal fun NetworkInfoImpl(net: String?, label: String?, level: Int) = NetworkInfo(net ?: "", label ?: "", "", level)
