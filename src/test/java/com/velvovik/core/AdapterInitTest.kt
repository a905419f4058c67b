/*
 * Tests how a mediation adapter initializes and what its listeners hear. It covers queued
 * listeners, reported failures, missing SDK classes, verify errors and the 15-second timeout. It
 * also covers the pending state of a locked network, an agent starting its network, and how
 * CoreServices keeps the context and activity. TestAdapter counts initMain calls and runs a given
 * body. Heard records each listener callback's errorMessage, where null means success.
 * ProbeAdapter lives in the shared adapter registry, so reset restores it along with CoreServices
 * fields, and later tests start from the same state.
 */
package com.velvovik.core

import android.app.Activity
import android.content.ActivityNotFoundException
import android.os.Looper
import com.velvovik.adapters.probe.ProbeAdapter
import com.velvovik.internal.mediation.LoadResultListener
import com.velvovik.internal.services.CoreServices
import com.velvovik.mediation.BaseAdAgent
import com.velvovik.mediation.InitializationListener
import com.velvovik.mediation.MediationAdapter
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdapterInitTest {
    // States: 0 initialized, 1 not initialized, 2 initializing, 40 canceled, 52 failed, 71 pending
    class TestAdapter(val verify: String? = null, val body: () -> Unit = {}) : MediationAdapter("Test") {
        var inits = 0
        override fun getAdapterVersion() = "1"
        override fun getRequiredVersion() = "1"
        override fun getVersionAndVerify() = "1"
        // A non-null verify error makes initialize fail with that message and state 52 without
        // calling initMain.
        override fun getVerifyError() = verify
        override fun initMain() {
            inits++
            body()
        }
    }

    class Heard : InitializationListener {
        val messages = mutableListOf<String?>()
        override fun onMediationInitialized(wrapper: MediationAdapter) {
            messages += wrapper.errorMessage
        }
    }

    /**
     * Acts as its own load listener, counting requests and failures and keeping the last destroy
     * target.
     */
    class Agent : BaseAdAgent("unit"), LoadResultListener {
        var requests = 0
        var failed = 0
        var destroyed: Any? = null
        override fun requestAd() {
            requests++
        }
        override fun showAd(activity: Activity) {}
        override fun onLoaded(agent: BaseAdAgent) {}
        override fun onFailed(agent: BaseAdAgent) {
            failed++
        }
        override fun onDestroyMainThread(target: Any) {
            destroyed = target
        }
        /**
         * destroyMainThread posts the work; onDestroyMainThread receives the target only after the
         * looper runs.
         */
        fun destroy(target: Any) = destroyMainThread(target)
    }

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @After
    fun reset() {
        CoreServices.activity = null
        CoreServices.adapters.lockedNetworks = null
        (CoreServices.adapters.getAdapter("Probe") as? ProbeAdapter)?.let {
            it.answers = true
            it.state = 0
        }
    }

    @Test
    fun queuedListenersHearSuccessOnce() {
        val adapter = TestAdapter()
        val first = Heard()
        val second = Heard()
        adapter.initialize(first)
        // The same listener given twice is heard once; state stays 2 (initializing) until
        // onInitialized.
        adapter.initialize(first)
        adapter.initialize(second)
        assertEquals(2, adapter.state)
        adapter.onInitialized()
        // The success callback is posted, so listeners hear it only after the looper runs.
        idle(10)
        assertEquals(listOf<String?>(null), first.messages)
        assertEquals(listOf<String?>(null), second.messages)
        assertEquals(0, adapter.state)
        // After success, a new initialize does not run initMain again and does not notify earlier
        // listeners a second time.
        adapter.initialize(Heard())
        assertEquals(1, first.messages.size)
        assertEquals(1, adapter.inits)
    }

    @Test
    fun failuresAndTimeout() {
        val failing = TestAdapter()
        val heard = Heard()
        failing.initialize(heard)
        // A reported failure reaches the listener and sets state 52. After 30 s more the state is
        // back at 1, so a later initialize can retry.
        failing.onInitialized("No config")
        idle(10)
        assertEquals(listOf<String?>("No config"), heard.messages)
        assertEquals(52, failing.state)
        idle(30000)
        assertEquals(1, failing.state)

        val silent = TestAdapter()
        silent.initialize(heard)
        // With no answer, init is canceled at 15 s with state 40 and the listener hears the
        // timeout message.
        idle(15000)
        assertEquals(40, silent.state)
        assertEquals("canceled by time out", heard.messages.last())

        // A NoClassDefFoundError thrown from initMain becomes "SDK Not Found" with state 52.
        val missing = TestAdapter { throw NoClassDefFoundError("com/network/Sdk") }
        missing.initialize(heard)
        assertEquals("SDK Not Found", heard.messages.last())
        assertEquals(52, missing.state)

        val unverified = TestAdapter("Missing permission")
        unverified.initialize(heard)
        assertEquals(listOf(0, 52), listOf(unverified.inits, unverified.state))
        assertEquals("Missing permission", heard.messages.last())
    }

    @Test
    fun lockedNetworkWaitsInPending() {
        val probe = CoreServices.adapters.findAdapter("Probe") as ProbeAdapter
        probe.state = 1
        val heard = Heard()
        // While the network is locked, initialize waits in state 71 and the listener is already
        // called once. Unlocking runs initMain and ends in state 0 with a null message.
        probe.lockInitializeNetwork("Probe")
        probe.initialize(heard)
        assertEquals(71, probe.state)
        assertEquals(1, heard.messages.size)
        val inits = probe.inits
        probe.unlockInitializeNetwork("Probe")
        idle(10)
        assertEquals(inits + 1, probe.inits)
        assertEquals(0, probe.state)
        assertNull(heard.messages.last())

        // A resumed init that never hears back times out like a first one.
        probe.state = 1
        // With answers off, the resumed initMain never calls onInitialized, so the timeout
        // applies.
        probe.answers = false
        probe.lockInitializeNetwork("Probe")
        probe.initialize(heard)
        probe.unlockInitializeNetwork("Probe")
        idle(15000)
        assertEquals(40, probe.state)
        assertEquals("canceled by time out", heard.messages.last())
    }

    @Test
    fun initNetworkGoesOnOrFails() {
        val unknown = Agent()
        unknown.loadListener = unknown
        // An unknown network name fails the load with "Not found" and sends no request.
        unknown.initNetwork("Nope")
        idle()
        assertEquals("Not found", unknown.error)
        assertEquals(listOf(1, 0), listOf(unknown.failed, unknown.requests))

        val agent = Agent()
        agent.loadListener = agent
        agent.initNetwork("Probe")
        idle(10)
        // A known network initializes and the agent then requests once, with status code 2.
        assertEquals(listOf(0, 1, 2), listOf(agent.failed, agent.requests, agent.statusCode))
        agent.destroy("view")
        idle(15)
        assertEquals("view", agent.destroyed)
    }

    @Test
    fun contextsAndActivity() {
        val app = RuntimeEnvironment.getApplication()
        // With only the application, the context is available but asking for the activity throws
        // ActivityNotFoundException.
        CoreServices.init(app)
        assertSame(app, CoreServices.contextService.getContextOrNull())
        assertSame(app, CoreServices.contextProvider.context)
        assertThrows(ActivityNotFoundException::class.java) { CoreServices.contextProvider.activity }
        var ran = 0
        // Without an activity the call returns false. Once an activity is set it returns true, and
        // the counter ends at 1, not 2.
        assertFalse(CoreServices.postOnActivityReady { ran++ })
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        CoreServices.init(activity)
        assertSame(activity, CoreServices.contextProvider.activity)
        // Passing an activity keeps the application as the stored context.
        assertSame(app, CoreServices.contextService.getContextOrNull())
        assertTrue(CoreServices.postOnActivityReady { ran++ })
        idle()
        assertEquals(1, ran)
    }
}
