package com.velvovik.internal.mediation

/**
 * Orders pairs by descending price, so the highest price sorts first.
 */
internal val PriceComparator: (Pair<*, Float>, Pair<*, Float>) -> Int = { a: Pair<*, Float>, b: Pair<*, Float> ->
    b.second.compareTo(a.second)
}
