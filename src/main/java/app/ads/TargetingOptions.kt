package app.ads

import android.location.Location

/**
 * Targeting options used in Ad requests
 */
class TargetingOptions {

    /**
     * User age in years
     */
    var age: Int = 0

    /**
     * User geolocation
     */
    var location: Location? = null

    /**
     * Keywords used for targeting
     */
    var keywords: MutableSet<String>? = null

    /**
     * Maximum content level
     */
    var maxContentLevel: Int = 0

    /**
     * Whether the ad request is child-directed
     */
    var childDirected: Boolean = false

    /**
     * Content URL
     */
    var contentUrl: String? = null

    /**
     * Empty companion, so extensions can be declared on it.
     */
    companion object
}
