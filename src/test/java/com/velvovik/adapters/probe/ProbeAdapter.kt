package com.velvovik.adapters.probe

import com.velvovik.mediation.MediationAdapter

// A network adapter that ships only with the tests, so the registry finds it by name.
class ProbeAdapter : MediationAdapter("Probe") {
    val muted = mutableListOf<Boolean>()
    var inits = 0
    /**
     * When false, initMain never reports back, so initialization stays open until it times out.
     */
    var answers = true
    override fun getAdapterVersion() = "1.0"
    override fun getRequiredVersion() = "1.0"
    override fun getVersionAndVerify() = "1.0"
    override fun initMain() {
        inits++
        if (answers) onInitialized()
    }
    override fun onMuteAdSoundsChanged(muted: Boolean) {
        // Records every change, in order.
        this.muted += muted
    }
}
