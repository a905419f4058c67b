package app.ads

/**
 * Listener for the events fired by ads.
 * All callbacks except [onComplete] have an empty default implementation.
 */
interface AdEventListener {
    fun onAdLoaded(ad: Ad) {}
    fun onAdFailed(message: String) {}
    fun onAdOpened() {}
    fun onClosed() {}
    /**
     * Implementers must supply this one; every other callback defaults to doing nothing.
     */
    fun onComplete()
}
