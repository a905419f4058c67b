/*
 * Assembles the Load use case as an AndroidLoad from eight registry lookups. These cover the
 * default dispatcher, request builders, a request policy, response handling, the session, the
 * gateway client and the ad repository. Lookups run in the written order, and any one that fails
 * stops the build before the constructor runs. A new AndroidLoad is created on every call.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidLoad
import com.unity3d.ads.core.domain.GetAdPlayerConfigRequest
import com.unity3d.ads.core.domain.GetAdRequest
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.HandleGatewayAdResponse
import com.unity3d.ads.core.domain.Load
import com.unity3d.ads.gatewayclient.GatewayClient
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Creates an [AndroidLoad] as the [Load] use case, with its dependencies resolved from [thisRegistry].
 */
internal class LoadProvider(private val thisRegistry: ServicesRegistry) :
    Lambda<Load>(0), Function0<Load> {
    override fun invoke(): Load {
        val defaultDispatcher: CoroutineDispatcher = thisRegistry.resolveService(
            ServiceKey("default_dispatcher", CoroutineDispatcher::class),
        ) as CoroutineDispatcher
        val getAdRequest: GetAdRequest = thisRegistry.resolveService(
            ServiceKey("", GetAdRequest::class),
        ) as GetAdRequest
        val getAdPlayerConfigRequest: GetAdPlayerConfigRequest = thisRegistry.resolveService(
            ServiceKey("", GetAdPlayerConfigRequest::class),
        ) as GetAdPlayerConfigRequest
        // Only two lookups carry their own names: the dispatcher's and this policy's "ad_req".
        // Every other key here shares one name and is told apart by class alone.
        val getRequestPolicy: GetRequestPolicy = thisRegistry.resolveService(
            ServiceKey("ad_req", GetRequestPolicy::class),
        ) as GetRequestPolicy
        val handleGatewayAdResponse: HandleGatewayAdResponse = thisRegistry.resolveService(
            ServiceKey("", HandleGatewayAdResponse::class),
        ) as HandleGatewayAdResponse
        val sessionRepository: SessionRepository = thisRegistry.resolveService(
            ServiceKey("", SessionRepository::class),
        ) as SessionRepository
        val gatewayClient: GatewayClient = thisRegistry.resolveService(
            ServiceKey("", GatewayClient::class),
        ) as GatewayClient
        val iAdRepository: AdRepository = thisRegistry.resolveService(
            ServiceKey("", AdRepository::class),
        ) as AdRepository
        // The eight positional arguments must follow the order of AndroidLoad's parameters.
        return AndroidLoad(
            defaultDispatcher,
            getAdRequest,
            getAdPlayerConfigRequest,
            getRequestPolicy,
            handleGatewayAdResponse,
            sessionRepository,
            gatewayClient,
            iAdRepository,
        )
    }
}
