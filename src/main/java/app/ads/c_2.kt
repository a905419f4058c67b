package app.ads

/**
 * Load results of the full-screen formats, as the manager reports them.
 */
interface c_2 {
    /** A load of [type] failed with [message]. */
    fun b(type: AdType, message: String)

    /** An ad of [type] was loaded. */
    fun e(type: AdType)
}
