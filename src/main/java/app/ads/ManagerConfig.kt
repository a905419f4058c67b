package app.ads

/**
 * Configuration handed to a request's listener once the manager's networks are initialized.
 */
class ManagerConfig(
    /** The ad unit id of the manager. */
    val primaryId: String?,
    /** The user id set for the SDK, or null when none is set. */
    val secondaryId: String?,
    /** True when the manager has networks for at least one format. */
    val isReady: Boolean
)
