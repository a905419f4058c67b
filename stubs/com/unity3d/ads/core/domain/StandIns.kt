// Stand-in for the Unity Ads SDK: only what the service graph calls.
package com.unity3d.ads.core.domain

import android.content.Context
import com.unity3d.ads.adplayer.AndroidWebViewClient
import com.unity3d.ads.core.configuration.GameServerIdReader
import com.unity3d.ads.core.data.datasource.WebviewConfigurationDataSource
import com.unity3d.ads.core.data.manager.OmidManager
import com.unity3d.ads.core.data.manager.SDKPropertiesManager
import com.unity3d.ads.core.data.manager.StorageManager
import com.unity3d.ads.core.data.manager.TransactionEventManager
import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.data.repository.CacheRepository
import com.unity3d.ads.core.data.repository.CampaignRepository
import com.unity3d.ads.core.data.repository.DeveloperConsentRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.DiagnosticEventRepository
import com.unity3d.ads.core.data.repository.LegacyUserConsentRepository
import com.unity3d.ads.core.data.repository.MediationRepository
import com.unity3d.ads.core.data.repository.OpenMeasurementRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.data.repository.TcfRepository
import com.unity3d.ads.core.domain.events.EventObservers
import com.unity3d.ads.core.domain.events.GetDiagnosticEventRequest
import com.unity3d.ads.core.domain.events.GetOperativeEventApi
import com.unity3d.ads.core.domain.om.InitializeOMSDK
import com.unity3d.ads.gatewayclient.GatewayClient
import com.unity3d.services.core.configuration.ConfigurationReader
import com.unity3d.services.core.network.core.HttpClient
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

/**
 * Each use-case interface here declares no members and each class has an empty body, unlike the
 * SDK, whose use cases carry their own logic and are called through invoke.
 */
interface AwaitInitialization
interface BuildHeaderBiddingToken
interface CacheFile
interface ClearCache
interface ExecuteAdViewerRequest
interface GetAdDataRefreshRequest
interface GetAdObject
interface GetAdPlayer
interface GetAdPlayerConfigRequest
interface GetAdRequest
interface GetAsyncHeaderBiddingToken
interface GetByteStringId
interface GetClientInfo
interface GetHeaderBiddingToken
interface GetInitializationCompletedRequest
interface GetInitializationData
interface GetInitializationRequest
interface GetInitializationRequestPayload
interface GetInitializationState
interface GetIsFileCache
interface GetLimitedSessionToken
interface GetOpenGLRendererInfo
interface GetRequestPolicy
interface GetSharedDataTimestamps
interface GetUniversalRequestForPayLoad
interface GetUniversalRequestSharedData
interface GetWebViewBridgeUseCase
interface HandleGatewayInitializationResponse
interface HandleGatewayUniversalResponse
interface HandleOpenUrl
interface InitializeBoldSDK
interface Load
interface Refresh
interface SendDiagnosticEvent
interface SendWebViewClientErrorDiagnostics
interface SetInitializationState
interface Show
interface TriggerInitializationCompletedRequest
class HandleGatewayAdResponse

class AndroidGenerateByteStringId : GetByteStringId
class AndroidGetSharedDataTimestamps : GetSharedDataTimestamps
class AndroidGetAdRequestPolicy(sessionRepository: SessionRepository) : GetRequestPolicy
class GetInitRequestPolicy(sessionRepository: SessionRepository) : GetRequestPolicy
class GetOperativeEventRequestPolicy(sessionRepository: SessionRepository) : GetRequestPolicy
class GetOtherRequestPolicy(sessionRepository: SessionRepository) : GetRequestPolicy
class AndroidGetOpenGLRendererInfo(sessionRepository: SessionRepository) : GetOpenGLRendererInfo
class CommonAwaitInitialization(sessionRepository: SessionRepository) : AwaitInitialization
class CommonGetInitializationState(sessionRepository: SessionRepository) : GetInitializationState
class CommonSetInitializationState(sessionRepository: SessionRepository) : SetInitializationState
class CommonCacheFile(cacheRepository: CacheRepository, sendDiagnosticEvent: SendDiagnosticEvent) : CacheFile
class CommonClearCache(cacheRepository: CacheRepository, sendDiagnosticEvent: SendDiagnosticEvent) : ClearCache
class CommonGetIsFileCache(cacheRepository: CacheRepository, sendDiagnosticEvent: SendDiagnosticEvent) : GetIsFileCache
class CommonGetAdObject(adRepository: AdRepository) : GetAdObject
class CommonGetHeaderBiddingToken(buildHeaderBiddingToken: BuildHeaderBiddingToken) : GetHeaderBiddingToken
class CommonGetWebViewBridgeUseCase(dispatcher: CoroutineDispatcher) : GetWebViewBridgeUseCase
class TriggerInitializeListener(dispatcher: CoroutineDispatcher)
class AndroidHandleOpenUrl(context: Context) : HandleOpenUrl
class GetCachedAsset(cacheRepository: CacheRepository, context: Context)
class GetLatestWebViewConfiguration(webviewConfigurationDataSource: WebviewConfigurationDataSource)
class AndroidExecuteAdViewerRequest(dispatcher: CoroutineDispatcher, httpClient: HttpClient) : ExecuteAdViewerRequest
class AndroidSendDiagnosticEvent(
    diagnosticEventRepository: DiagnosticEventRepository,
    getDiagnosticEventRequest: GetDiagnosticEventRequest,
) : SendDiagnosticEvent
class AndroidSendWebViewClientErrorDiagnostics(sendDiagnosticEvent: SendDiagnosticEvent) : SendWebViewClientErrorDiagnostics
class AndroidShow(val adRepository: AdRepository, val gameServerIdReader: GameServerIdReader, sendDiagnosticEvent: SendDiagnosticEvent) : Show
class AndroidGetAdPlayerContext(deviceInfoRepository: DeviceInfoRepository, sessionRepository: SessionRepository)
class AndroidHandleGatewayUniversalResponse(sessionRepository: SessionRepository, deviceInfoRepository: DeviceInfoRepository) : HandleGatewayUniversalResponse
class AndroidGetUniversalRequestForPayLoad(getUniversalRequestSharedData: GetUniversalRequestSharedData) : GetUniversalRequestForPayLoad
class AndroidGetAdPlayerConfigRequest(getUniversalRequestForPayLoad: GetUniversalRequestForPayLoad) : GetAdPlayerConfigRequest
class GetPrivacyUpdateRequest(getUniversalRequestForPayLoad: GetUniversalRequestForPayLoad)
class SendPrivacyUpdateRequest(
    getPrivacyUpdateRequest: GetPrivacyUpdateRequest,
    getRequestPolicy: GetRequestPolicy,
    gatewayClient: GatewayClient,
)
class AndroidGetInitializationCompletedRequest(
    getUniversalRequestForPayLoad: GetUniversalRequestForPayLoad,
    deviceInfoRepository: DeviceInfoRepository,
) : GetInitializationCompletedRequest
class AndroidGetInitializationData(
    getInitializationRequestPayload: GetInitializationRequestPayload,
    getUniversalRequestSharedData: GetUniversalRequestSharedData,
) : GetInitializationData
class AndroidGetInitializationRequest(
    getInitializationRequestPayload: GetInitializationRequestPayload,
    getUniversalRequestForPayLoad: GetUniversalRequestForPayLoad,
) : GetInitializationRequest
class AndroidGetInitializationRequestPayload(
    getClientInfo: GetClientInfo,
    sessionRepository: SessionRepository,
    deviceInfoRepository: DeviceInfoRepository,
    legacyUserConsentRepository: LegacyUserConsentRepository,
) : GetInitializationRequestPayload
class AndroidGetClientInfo(
    sessionRepository: SessionRepository,
    mediationRepository: MediationRepository,
    omidManager: OmidManager,
) : GetClientInfo
class AndroidGetLimitedSessionToken(
    deviceInfoRepository: DeviceInfoRepository,
    sessionRepository: SessionRepository,
    mediationRepository: MediationRepository,
) : GetLimitedSessionToken
class AndroidGetUniversalRequestSharedData(
    getSharedDataTimestamps: GetSharedDataTimestamps,
    sessionRepository: SessionRepository,
    deviceInfoRepository: DeviceInfoRepository,
    getLimitedSessionToken: GetLimitedSessionToken,
    developerConsentRepository: DeveloperConsentRepository,
) : GetUniversalRequestSharedData
class AndroidGetAdDataRefreshRequest(
    getUniversalRequestForPayLoad: GetUniversalRequestForPayLoad,
    sessionRepository: SessionRepository,
    deviceInfoRepository: DeviceInfoRepository,
    campaignRepository: CampaignRepository,
) : GetAdDataRefreshRequest
class AndroidGetAdRequest(
    getUniversalRequestForPayLoad: GetUniversalRequestForPayLoad,
    sessionRepository: SessionRepository,
    deviceInfoRepository: DeviceInfoRepository,
    campaignRepository: CampaignRepository,
    webviewConfigurationDataSource: WebviewConfigurationDataSource,
    tcfRepository: TcfRepository,
) : GetAdRequest
class AndroidBuildHeaderBiddingToken(
    getByteStringId: GetByteStringId,
    getClientInfo: GetClientInfo,
    getSharedDataTimestamps: GetSharedDataTimestamps,
    getLimitedSessionToken: GetLimitedSessionToken,
    getInitializationData: GetInitializationData,
    deviceInfoRepository: DeviceInfoRepository,
    sessionRepository: SessionRepository,
    campaignRepository: CampaignRepository,
    tcfRepository: TcfRepository,
) : BuildHeaderBiddingToken
class CommonInitAwaitingGetHeaderBiddingToken(
    getHeaderBiddingToken: GetHeaderBiddingToken,
    sendDiagnosticEvent: SendDiagnosticEvent,
    getInitializationState: GetInitializationState,
    awaitInitialization: AwaitInitialization,
    sessionRepository: SessionRepository,
) : GetAsyncHeaderBiddingToken
class AndroidTriggerInitializationCompletedRequest(
    getInitializationCompletedRequest: GetInitializationCompletedRequest,
    getRequestPolicy: GetRequestPolicy,
    gatewayClient: GatewayClient,
    sendDiagnosticEvent: SendDiagnosticEvent,
) : TriggerInitializationCompletedRequest
class AndroidHandleGatewayInitializationResponse(
    transactionEventManager: TransactionEventManager,
    triggerInitializationCompletedRequest: TriggerInitializationCompletedRequest,
    sessionRepository: SessionRepository,
    scope: CoroutineScope,
) : HandleGatewayInitializationResponse
class AndroidGetWebViewContainerUseCase(
    context: Context,
    webViewClient: AndroidWebViewClient,
    sendWebViewClientErrorDiagnostics: SendWebViewClientErrorDiagnostics,
    mainDispatcher: CoroutineDispatcher,
    defaultDispatcher: CoroutineDispatcher,
)
class CommonGetAdPlayer(
    deviceInfoRepository: DeviceInfoRepository,
    val sessionRepository: SessionRepository,
    executeAdViewerRequest: ExecuteAdViewerRequest,
    sendDiagnosticEvent: SendDiagnosticEvent,
    dispatcher: CoroutineDispatcher,
    val scope: CoroutineScope,
    openMeasurementRepository: OpenMeasurementRepository,
) : GetAdPlayer
class AndroidRefresh(
    dispatcher: CoroutineDispatcher,
    getAdDataRefreshRequest: GetAdDataRefreshRequest,
    getRequestPolicy: GetRequestPolicy,
    gatewayClient: GatewayClient,
) : Refresh
class AndroidLoad(
    dispatcher: CoroutineDispatcher,
    getAdRequest: GetAdRequest,
    getAdPlayerConfigRequest: GetAdPlayerConfigRequest,
    val getRequestPolicy: GetRequestPolicy,
    handleGatewayAdResponse: HandleGatewayAdResponse,
    val sessionRepository: SessionRepository,
    gatewayClient: GatewayClient,
    adRepository: AdRepository,
) : Load
class LegacyShowUseCase(
    val dispatcher: CoroutineDispatcher,
    val show: Show,
    adRepository: AdRepository,
    sendDiagnosticEvent: SendDiagnosticEvent,
    getOperativeEventApi: GetOperativeEventApi,
    getInitializationState: GetInitializationState,
    val sessionRepository: SessionRepository,
)
/**
 * AndroidInitializeBoldSDK here only keeps the arguments marked val and sends no initialization
 * request, unlike the SDK's class, which runs the initialization itself.
 */
class AndroidInitializeBoldSDK(
    val dispatcher: CoroutineDispatcher,
    initializeOMSDK: InitializeOMSDK,
    getInitializationRequest: GetInitializationRequest,
    val getRequestPolicy: GetRequestPolicy,
    clearCache: ClearCache,
    handleGatewayInitializationResponse: HandleGatewayInitializationResponse,
    gatewayClient: GatewayClient,
    val sessionRepository: SessionRepository,
    val eventObservers: EventObservers,
    triggerInitializeListener: TriggerInitializeListener,
    sendDiagnosticEvent: SendDiagnosticEvent,
    diagnosticEventRepository: DiagnosticEventRepository,
    storageManager: StorageManager,
    configurationReader: ConfigurationReader,
    sdkPropertiesManager: SDKPropertiesManager,
) : InitializeBoldSDK
