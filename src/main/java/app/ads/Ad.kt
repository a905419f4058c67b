package app.ads

/**
 * One ad as the app's listeners receive it: its network, placement, format and price.
 */
interface Ad {
    val network: String
    val identifier: String
    val adType: AdType
    /**
     * Nullable, so listeners must cope with an ad that has no creative id.
     */
    val creativeIdentifier: String?
    val priceAccuracy: Int
    val impressionDepth: Int
    val lifetimeRevenue: Double
    val cpm: Double
}
