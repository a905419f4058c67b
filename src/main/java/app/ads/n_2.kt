package app.ads

/**
 * Status of a manager request: 3 when the manager was built, 2 when the request could not be
 * built (no ad unit or Activity).
 */
interface n_2 {
    fun g(reason: Int)
}
