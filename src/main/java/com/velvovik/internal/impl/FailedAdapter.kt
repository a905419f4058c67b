package com.velvovik.internal.impl

import com.velvovik.mediation.MediationAdapter

/**
 * Stands for a network that cannot be used: it never initializes, and its error is the message.
 */
internal class FailedAdapter(net: String, message: String) : MediationAdapter(net) {
    init {
        errorMessage = message
    }

    override fun getAdapterVersion(): String? = null

    override fun getRequiredVersion(): String? = null

    override fun getVersionAndVerify(): String? = null

    /**
     * Reports initialization with the stored error message, so this network still answers.
     */
    override fun initMain() = onInitialized(errorMessage)
}
