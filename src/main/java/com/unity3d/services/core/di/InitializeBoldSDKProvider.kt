/*
 * Assembles the Android InitializeBoldSDK use case from fifteen collaborators resolved from the
 * registry: a dispatcher, the OM SDK initializer, the initialization request builder, a request
 * policy, cache clearing, the gateway initialization response handler, the gateway client, the
 * session and diagnostic event repositories, event observers, the initialize listener trigger,
 * diagnostic event sending, the storage and SDK properties managers, and a configuration reader.
 * The provider keeps no state beyond the registry. Each invocation performs all fifteen lookups
 * and constructs a new object. The response handler it resolves is the type that
 * HandleGatewayInitializationResponseProvider builds.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.manager.SDKPropertiesManager
import com.unity3d.ads.core.data.manager.StorageManager
import com.unity3d.ads.core.data.repository.DiagnosticEventRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidInitializeBoldSDK
import com.unity3d.ads.core.domain.ClearCache
import com.unity3d.ads.core.domain.GetInitializationRequest
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.HandleGatewayInitializationResponse
import com.unity3d.ads.core.domain.InitializeBoldSDK
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.TriggerInitializeListener
import com.unity3d.ads.core.domain.events.EventObservers
import com.unity3d.ads.core.domain.om.InitializeOMSDK
import com.unity3d.ads.gatewayclient.GatewayClient
import com.unity3d.services.core.configuration.ConfigurationReader

import kotlinx.coroutines.CoroutineDispatcher

/**
 * This class has been created to provide an instance of InitializeBoldSDK.
 */
internal class InitializeBoldSDKProvider(
    private val registry: ServicesRegistry
) : () -> InitializeBoldSDK {
    /**
     * Lookups run in argument order, so a failing cast on a late argument such as the
     * SDKPropertiesManager happens only after every earlier service has been resolved, and any
     * effects of those earlier resolutions have already taken place. Adding a constructor
     * parameter requires a matching lookup at the same position, using the key name the service is
     * registered under. The default_dispatcher key is the same one WebViewBridgeUseCaseProvider
     * reads, so both receive whatever dispatcher the registry holds under that name.
     */
    override fun invoke(): InitializeBoldSDK {
        // The request policy is the one registered as "init_req", that is, the initialization
        // policy rather than the operative or other ones. The dispatcher is the
        // "default_dispatcher" CoroutineDispatcher. Every other argument uses the empty name. The positional
        // order must match the AndroidInitializeBoldSDK constructor. Several arguments share no
        // common type, so a swap between different types would not compile, but choosing the wrong
        // key name for GetRequestPolicy would.
        return AndroidInitializeBoldSDK(
            registry.resolveService(
                ServiceKey(
                    "default_dispatcher",
                    CoroutineDispatcher::class
                )
            ) as CoroutineDispatcher,
            registry.resolveService(
                ServiceKey(
                    "",
                    InitializeOMSDK::class
                )
            ) as InitializeOMSDK,
            registry.resolveService(
                ServiceKey(
                    "",
                    GetInitializationRequest::class
                )
            ) as GetInitializationRequest,
            registry.resolveService(
                ServiceKey(
                    "init_req",
                    GetRequestPolicy::class
                )
            ) as GetRequestPolicy,
            registry.resolveService(
                ServiceKey(
                    "",
                    ClearCache::class
                )
            ) as ClearCache,
            registry.resolveService(
                ServiceKey(
                    "",
                    HandleGatewayInitializationResponse::class
                )
            ) as HandleGatewayInitializationResponse,
            registry.resolveService(
                ServiceKey(
                    "",
                    GatewayClient::class
                )
            ) as GatewayClient,
            registry.resolveService(
                ServiceKey(
                    "",
                    SessionRepository::class
                )
            ) as SessionRepository,
            registry.resolveService(
                ServiceKey(
                    "",
                    EventObservers::class
                )
            ) as EventObservers,
            registry.resolveService(
                ServiceKey(
                    "",
                    TriggerInitializeListener::class
                )
            ) as TriggerInitializeListener,
            registry.resolveService(
                ServiceKey(
                    "",
                    SendDiagnosticEvent::class
                )
            ) as SendDiagnosticEvent,
            registry.resolveService(
                ServiceKey(
                    "",
                    DiagnosticEventRepository::class
                )
            ) as DiagnosticEventRepository,
            registry.resolveService(
                ServiceKey(
                    "",
                    StorageManager::class
                )
            ) as StorageManager,
            registry.resolveService(
                ServiceKey(
                    "",
                    ConfigurationReader::class
                )
            ) as ConfigurationReader,
            registry.resolveService(
                ServiceKey(
                    "",
                    SDKPropertiesManager::class
                )
            ) as SDKPropertiesManager
        )
    }
}
