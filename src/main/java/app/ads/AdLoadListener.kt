package app.ads

/**
 * An extension of the standard AdEventListener, adding functionality to listen to the [Ad] loading
 */
interface AdLoadListener : AdEventListener {
    /**
     * Required in addition to onComplete, since neither has a default body.
     */
    fun onAdReady(ad: Ad)
}
