package app.ads

/**
 * Status of a manager request: 3 when the manager was built, 2 when none is (no ad unit or
 * Activity, or the build failed).
 */
interface ManagerStatusListener {
    /**
     * Called once per build(), and by resendConfig when nothing is built.
     */
    fun onManagerStatus(status: Int)
}
