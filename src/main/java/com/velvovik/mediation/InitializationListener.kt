package com.velvovik.mediation

/**
 * Told when a network adapter has finished initializing, whether it succeeded or failed.
 */
interface InitializationListener {
    /**
     * Called with the adapter that finished, whatever the outcome. Check the adapter's state.
     */
    fun onMediationInitialized(adapter: MediationAdapter)
}
