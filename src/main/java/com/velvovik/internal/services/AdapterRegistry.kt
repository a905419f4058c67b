package com.velvovik.internal.services

import android.util.Log
import com.velvovik.internal.ReflectionUtils
import com.velvovik.mediation.MediationAdapter

/**
 * The network adapters, found by name: com.velvovik.adapters.<net lowercase>.<net>Adapter. Each
 * is created once and kept.
 */
class AdapterRegistry {
    /**
     * Keyed by the network name as given; guarded by this registry's lock.
     */
    private val created = HashMap<String, MediationAdapter>()

    /**
     * Networks whose initialization waits; see MediationAdapter.lockInitializeNetwork.
     */
    var lockedNetworks: MutableList<String>? = null

    /**
     * An empty name never maps to a class. Example: "Foo" looks up
     * com.velvovik.adapters.foo.FooAdapter.
     */
    private fun adapterClass(net: String): Class<*>? =
        if (net.isEmpty()) null
        else ReflectionUtils.findClass("com.velvovik.adapters.${net.lowercase()}.${net}Adapter")

    /**
     * A network is available when its adapter class ships.
     */
    fun isAvailable(net: String): Boolean = adapterClass(net) != null

    /**
     * The adapter of the network, created on first use; null when it does not ship or cannot be
     * created.
     */
    @Synchronized
    fun findAdapter(net: String): MediationAdapter? {
        // A created adapter is returned without another class lookup.
        created[net]?.let { return it }
        val type = adapterClass(net) ?: return null
        return try {
            (type.getDeclaredConstructor().newInstance() as MediationAdapter).also { created[net] = it }
        } catch (e: Throwable) {
            Log.e("CAS.AI", "Create adapter [$net] failed: $e", e)
            // A failed creation is not cached, so the next call tries again.
            null
        }
    }

    /**
     * The adapter of the network if it was created; never creates one.
     */
    @Synchronized
    fun getAdapter(net: String): MediationAdapter? = created[net]

    /**
     * Returns only an already created adapter; never creates one.
     */
    fun getInitializingNetwork(net: String): MediationAdapter? = getAdapter(net)

    /**
     * Iterates a copy taken under the lock, so the actions run unlocked and may call back into the
     * registry.
     */
    internal fun forEachCreated(action: (MediationAdapter) -> Unit) =
        synchronized(this) { created.values.toList() }.forEach(action)

    fun setMuted(muted: Boolean) = forEachCreated { it.onMuteAdSoundsChanged(muted) }
}
