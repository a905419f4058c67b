package app.ads

/**
 * Configuration handed to a request's listener once the manager's networks are initialized.
 */
class m_2(private val primaryId: String?, private val secondaryId: String?, private val ready: Boolean) {
    /** The ad unit id of the manager. */
    fun a(): String? = primaryId

    /** The user id set for the SDK, or null when none is set. */
    fun b(): String? = secondaryId

    /** True when the manager has networks for at least one format. */
    fun c(): Boolean = ready
}
