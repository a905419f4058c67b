package app.ads

/**
 * Load results of the full-screen formats, as the manager reports them.
 */
interface AdLoadCallback {
    /** A load of [type] failed with [message]. */
    fun onAdFailedToLoad(type: AdType, message: String)

    /** An ad of [type] was loaded. */
    fun onAdLoaded(type: AdType)
}
