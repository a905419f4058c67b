package com.velvovik.internal.mediation

import android.content.Context
import android.util.Log
import app.ads.AdError
import app.ads.AdSize
import app.ads.AdType
import com.velvovik.internal.MediationData
import com.velvovik.internal.defaultRetryDelay
import com.velvovik.internal.impl.BannerManager
import com.velvovik.internal.services.CoreServices
import com.velvovik.mediation.BaseAdAgent
import com.velvovik.mediation.MediationAd
import com.velvovik.mediation.bidding.BidNotice
import com.velvovik.mediation.bidding.BidRequest
import com.velvovik.mediation.bidding.BiddingAdapter
import com.velvovik.sdk.base.MainThreadRunner
import sdk.SdkContext

/**
 * Loads one format (and banner size) of a manager. A round runs the unit's networks as a waterfall,
 * one after another until one loads, and the bidding units (entries whose settings give an ssp_id)
 * beside it; the loaded agents and the bids are then ranked by price.
 */
abstract class MediationController(
    val type: AdType,
    val unitData: MediationData,
    private val floors: FloatArray,
    val size: AdSize?
) : MediationManager, LoadResultListener {

    /**
     * Results go to this manager. While it is null they are dropped.
     */
    var manager: BannerManager? = null

    /**
     * 4 while a round runs; any other value lets the next queue check start one.
     */
    var loadState = 0

    /** The waterfall agent of each entry; a failed one is kept so its retry penalty holds. */
    private val agents = arrayOfNulls<BaseAdAgent>(unitData.networks.size)
    /**
     * Loaded agents waiting to be shown; findAgent takes them out.
     */
    private val ready = ArrayList<BaseAdAgent>()
    private val timeout = RequestTimeout()
    /**
     * Index into unitData.networks of the waterfall entry being tried.
     */
    private var position = 0
    /**
     * The waterfall agent awaiting its answer; null between steps.
     */
    private var current: BaseAdAgent? = null
    /**
     * The agent of the winning bid while it loads.
     */
    private var bidAgent: BaseAdAgent? = null
    /**
     * Bidding units still waiting for their bid; finish waits until this is empty.
     */
    private val bidding = ArrayList<BiddingAdapter>()
    /**
     * Units that answered with a bid, ranked against the ready agents in finish.
     */
    private val bids = ArrayList<BiddingAdapter>()
    /**
     * The error reported if a round ends with nothing. Each round starts it at 3, and a failed
     * agent's status may replace it.
     */
    private var errorCode = 3

    open fun getTypeName(): String = type.name

    override fun tag(): String = getTypeName()

    /**
     * The latest container's context while it lives, else the application context.
     */
    override val context: Context?
        get() = LoaderContext.context?.get() ?: CoreServices.contextService.getContextOrNull()

    override val adType: AdType
        get() = type

    override fun bannerSize(): AdSize? = size

    /**
     * An agent whose request ended no longer needs its timeout.
     */
    override fun removeAgent(agent: BaseAdAgent) {
        // Only when the timeout is guarding this agent.
        if (timeout.isCurrentUnit(agent)) timeout.cancel()
    }

    /**
     * A loaded agent taken out of ignore mode is ready again.
     */
    override fun onAdStatusChanged(ad: MediationAd) {
        if (ad.statusCode == 3 && ad in ready) loadFromQueue()
    }

    abstract fun copyWith(data: MediationData, floors: FloatArray): MediationController

    /**
     * Every network of the round failed with [code]; the queue is checked again after [retryDelay] ms.
     */
    open fun onUpdateAd(code: Int, retryDelay: Int) {
        // The manager gets no agent, only the error's message.
        manager?.onLoadResult(type, null, AdError(code).message)
        MainThreadRunner.postDelayed(retryDelay) { refreshQueue() }
    }

    /**
     * An agent is ready (or, for banners, the last page ad may stand in).
     */
    open fun loadFromQueue() {
        manager?.onLoadResult(type, readyAgent(), null)
    }

    /**
     * Serves a ready agent, or starts a round when none runs.
     */
    open fun pruneQueue() {
        // A running round (loadState 4) is never restarted; its finish serves the result.
        if (readyAgent() != null) loadFromQueue()
        else if (loadState != 4) load()
    }

    /** Checks the queue again after a failed round. */
    abstract fun refreshQueue()

    /**
     * Only agents whose ad is still cached count. An expired one stays in ready but is skipped.
     */
    private fun readyAgent() = best(ready.filter { it.isAdCached() })

    /** The ad with the highest price, as PriceComparator ranks them. */
    private fun <T : MediationAd> best(ads: List<T>): T? =
        ads.map { it to it.cpm.toFloat() }.sortedWith(Comparator(PriceComparator)).firstOrNull()?.first

    /**
     * Takes the loaded agent with the best price out of the pool; the caller shows it.
     */
    fun findAgent(): BaseAdAgent? = readyAgent()?.also {
        // Clearing the slot makes the next round create a fresh agent for that entry instead of
        // reusing the shown one.
        ready.remove(it)
        val index = agents.indexOf(it)
        if (index >= 0) agents[index] = null
    }

    /**
     * An agent that could not be shown is dropped.
     */
    fun handleError(agent: BaseAdAgent, e: Throwable) {
        Log.println(Log.WARN, "CAS.AI", "${tag()} [${agent.network}] Show failed: $e")
        // The agent is disposed, not put back into ready.
        agent.disposeAd()
    }

    fun syncState() {
        // A round runs while a waterfall agent, a bid agent or any bid is outstanding. loadState
        // is then 4, otherwise 0.
        loadState = if (current != null || bidAgent != null || bidding.isNotEmpty()) 4 else 0
    }

    private fun load() {
        loadState = 4
        // Set to -1 so the first next() moves to entry 0.
        position = -1
        // Reset so a previous round's error does not carry into this one.
        errorCode = 3
        val context = context
        // Bidding needs a context for its request.
        val units = if (context == null) emptyList() else unitData.networks.filter { isBidding(it) }.mapNotNull { info ->
            try {
                // Format code: 1 banner, 2 interstitial, 4 any other type. A unit whose adapter is
                // missing or throws is left out of the round.
                CoreServices.adapters.findAdapter(info.network)?.initBidding(
                    when (type) { AdType.Banner -> 1; AdType.Interstitial -> 2; else -> 4 }, info, size
                )
            } catch (e: Throwable) {
                Log.println(Log.WARN, "CAS.AI", "${tag()} [${info.identifier}] Bidding failed: $e")
                null
            }
        }
        // The units are counted before the first network starts, so a quick waterfall waits for them.
        bidding.addAll(units)
        // With no waterfall entry, next() ends at once, and finish returns while bids are pending.
        next()
        for (unit in units) {
            // Set before requestBid, so no answer can arrive without a callback.
            unit.onBidResult = { onBid(it) }
            // context is not null here, because units is empty when it is null.
            unit.requestBid(BidRequest(context!!, size))
        }
    }

    private fun isBidding(info: NetworkInfo): Boolean =
        try {
            // An entry whose settings cannot be read counts as a waterfall entry.
            info.getConfig().optString("ssp_id").isNotEmpty()
        } catch (e: Throwable) {
            false
        }

    /** Starts the next waterfall network that allows a request; past the last one the round ends. */
    private fun next() {
        val networks = unitData.networks
        while (++position < networks.size) {
            val info = networks[position]
            // Bidding entries are served by their bid units, not by the waterfall.
            if (isBidding(info)) continue
            // A kept agent is reused. An entry whose agent cannot be created is skipped.
            val agent = agents[position] ?: create(info) ?: continue
            agents[position] = agent
            // An agent that allows no request now is kept for later and skipped.
            if (!agent.isRequestAllowed) continue
            current = agent
            request(agent, info.network)
            return
        }
        // No entry is left. finish still waits for outstanding bids.
        finish()
    }

    private fun create(info: NetworkInfo): BaseAdAgent? = try {
        val adapter = CoreServices.adapters.findAdapter(info.network) ?: throw Exception("Adapter not found")
        val agent = when (type) {
            AdType.Banner -> adapter.initBanner(info, size ?: AdSize.BANNER)
            AdType.Interstitial -> adapter.initInterstitial(info)
            else -> adapter.initRewarded(info)
        }
        // The floor of the entry at this position; -1 when floors is shorter than the networks.
        agent.initManager(this, floors.getOrElse(position) { -1f }.toDouble(), info)
        agent
    } catch (e: Throwable) {
        Log.println(Log.WARN, "CAS.AI", "${tag()} [${info.identifier}] Create agent failed: $e")
        // 6 stays the round's error unless a later failure replaces it.
        errorCode = 6
        null
    }

    /**
     * An initialized network's request starts at once under the timeout; otherwise the agent waits
     * for its network, which begins the request or fails it.
     */
    private fun request(agent: BaseAdAgent, net: String) {
        // Set before either path, so the agent's result reaches onLoaded or onFailed.
        agent.loadListener = this
        if (CoreServices.adapters.findAdapter(net)?.isInitialized() != true) return agent.initNetwork(net)
        try {
            timeout.start(agent)
        } catch (e: Throwable) {
            // A timeout that cannot start fails the agent with code 6.
            agent.onAdFailedToLoad(e.toString(), 6, -1)
        }
    }

    override fun onLoaded(agent: BaseAdAgent) {
        // Late answers from agents of an earlier step or round are ignored.
        if (agent !== current && agent !== bidAgent) return
        ready.add(agent)
        // A loaded network ends the waterfall.
        if (agent === current) current = null else bidAgent = null
        finish()
    }

    override fun onFailed(agent: BaseAdAgent) {
        // A failed agent can no longer be served.
        ready.remove(agent)
        // Known failure statuses set the error the round reports. Other statuses keep the previous
        // one.
        errorCode = when (agent.statusCode) {
            30 -> 0
            32 -> 2
            35 -> 1004
            36 -> 6
            else -> errorCode
        }
        if (agent === current) {
            current = null
            // The waterfall moves on to the next entry.
            next()
        } else if (agent === bidAgent) {
            bidAgent = null
            // A failed bid agent ends the round with whatever is ready.
            finish()
        }
    }

    private fun onBid(unit: BiddingAdapter) {
        // A unit answers once per round. A repeated or stale answer is ignored.
        if (!bidding.remove(unit)) return
        // Only a loaded unit with a response joins the auction.
        if (unit.statusCode == 3 && unit.bidResponse != null) bids.add(unit)
        finish()
    }

    /**
     * Once the waterfall and every bid have answered, ranks the loaded agents and the bids: a
     * winning bid is told so and its agent loads; the others hear of their loss.
     */
    private fun finish() {
        // Waits until nothing is outstanding. Outside a round it does nothing.
        if (loadState != 4 || current != null || bidAgent != null || bidding.isNotEmpty()) return
        // Bids are wrapped as BidResult so they rank with the ready agents by price.
        val results = bids.map { BidResult(it.networkInfo as NetworkInfo, it.cpm) }
        val best = best(listOfNotNull(readyAgent()) + results)
        // If a ready agent ranked first, indexOfFirst gives -1 and getOrNull(-1) gives no winner.
        val winner = bids.getOrNull(results.indexOfFirst { it === best })
        for (unit in bids) {
            // Losers are told before the winner. Losing disposes their loaded state.
            if (unit !== winner) unit.onBidNotice(BidNotice(false, unit.bidResponse?.bidId))
        }
        // Cleared so that when finish runs again after the bid agent answers, no second auction is
        // held.
        bids.clear()
        if (winner != null) {
            winner.onBidNotice(BidNotice(true, winner.bidResponse?.bidId))
            try {
                val agent = winner.createAdAgent()
                agent.initManager(this, winner.cpm, winner.networkInfo as NetworkInfo)
                // The round stays open while the bid agent loads; its onLoaded or onFailed calls
                // finish again.
                bidAgent = agent
                return request(agent, winner.network)
            } catch (e: Throwable) {
                // A winner whose agent cannot be made falls through, and the round ends with what
                // is ready.
                Log.println(Log.WARN, "CAS.AI", "${tag()} [${winner.network}] Bid agent failed: $e")
            }
        }
        // Nothing is outstanding here, so loadState becomes 0.
        syncState()
        // A banner whose manager has assets can always fall back to the last page ad.
        if (readyAgent() != null || (type == AdType.Banner && manager?.assets != null)) {
            loadFromQueue()
        } else {
            // The next round waits for the shortest penalty of the networks.
            val delay = agents.mapNotNull { it?.penaltyTimeLeft?.takeIf { left -> left > 0 } }.minOrNull()
            // Example: penalties of 5000 and 12000 give a 5000 retry. With no penalty left, the
            // SDK default is used.
            onUpdateAd(errorCode, delay ?: defaultRetryDelay(SdkContext.settings))
        }
    }
}
