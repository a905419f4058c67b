package app.ads

/**
 * Offset of a banner from its anchored position, in dp.
 */
class BannerOffset(@JvmField val x: Int, @JvmField val y: Int)
