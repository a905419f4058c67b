/*
 * Holds one network's name, version and enabled flag, each read back through its own getter.
 */
package app.ads

class NetworkConfig(
    private val network: String?,
    private val manager: AdManager,
    private val version: String?,
    private val enabled: Boolean
) {

    fun getVersion(): String? = version
    fun getNetwork(): String? = network
    fun isEnabled(): Boolean = enabled
}
