/*
 * Fills one ServicesRegistry with every service of the ad SDK's graph. Some entries are built
 * directly from constructors or lambdas; the rest come from provider objects, many of which are
 * given the registry itself. A single is made through lazy on its first resolve and a factory on
 * every resolve, so nothing is built until a consumer asks for it. A key is the pair of class and
 * name, and a later registration under an equal key replaces the earlier one in the map. Names
 * must therefore match what consumers resolve and must keep apart services of one class.
 */
package com.unity3d.services.core.di

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.core.Serializer
import com.unity3d.ads.adplayer.GetAdAssetLoader
import com.unity3d.ads.adplayer.GetWebViewCacheAssetLoader
import com.unity3d.ads.core.configuration.GameServerIdReader
import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.core.data.datasource.UniversalRequestDataSource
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
import com.unity3d.ads.core.data.repository.TcfRepository
import com.unity3d.ads.core.domain.HandleGatewayAdResponse
import com.unity3d.ads.core.domain.om.InitializeOMSDK
import com.unity3d.ads.core.domain.work.BackgroundWorker
import com.unity3d.ads.gatewayclient.GatewayClient
import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateNetworkError
import com.unity3d.services.core.network.core.HttpClient
import com.unity3d.services.core.properties.ClientProperties
import com.unity3d.services.core.webview.bridge.IEventSender
import gatewayprotocol.v1.NativeConfigurationOuterClass.NativeConfiguration
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher

/**
 * Builds the service graph for the application [context]: every provider under the key its
 * consumers resolve, and the leaf services that no provider makes. Repositories, data sources,
 * scopes and observers are singles; use cases are made anew on each resolve.
 */
fun createServicesRegistry(context: Context): ServicesRegistry = ServicesRegistry().apply {
    // Set before anything is registered, so services that read the context through
    // ClientProperties find it whenever they are resolved.
    ClientProperties.setApplicationContext(context.applicationContext)
    val module = UnityAdsModule()
    // One dispatcher set backs both the ISDKDispatchers single and the named dispatcher keys, so
    // every key hands out the same instances. main wraps a main-looper Handler as an Executor, so
    // coroutines dispatched to it run as posted main-thread messages.
    val dispatchers = object : ISDKDispatchers {
        override val main: CoroutineDispatcher = Executor(Handler(Looper.getMainLooper())::post).asCoroutineDispatcher()
        override val default = Dispatchers.Default
        override val io = Dispatchers.IO
    }

    // Leaf services.
    single<ISDKDispatchers>({ dispatchers })
    // All three dispatchers have the key class CoroutineDispatcher, so only these names tell them
    // apart.
    single({ dispatchers.main }, "main_dispatcher")
    single({ dispatchers.default }, "default_dispatcher")
    single({ dispatchers.io }, "io_dispatcher")
    // "sdk" appears twice without clashing because the classes differ. Here it names the default
    // dispatcher, which the show scope runs on; next it names a CoroutineExceptionHandler that
    // logs uncaught failures.
    single({ dispatchers.default }, "sdk")
    single({ CoroutineExceptionHandler { _, e -> Log.e("sdk", "Uncaught in an SDK scope", e) } }, "sdk")
    // Keyed by the DataStore class and the file name. Because it is a single, byteStore runs for
    // this file once, on first resolve.
    single({ byteStore(context, "privacy.pb") }, "privacy.pb")
    // Each file gets its own ByteStringDataSource, told apart only by name. The loop variable is a
    // fresh val on each pass, so each lambda keeps its own file name.
    for (name in listOf("gateway_cache.pb", "privacy_fsm.pb", "native_configuration.pb", "iap_transaction.pb")) {
        single({ ByteStringDataSource(byteStore(context, name)) }, name)
    }
    single(::NativeConfiguration)
    // The anonymous object overrides nothing, so it compiles only because every member of
    // IEventSender has a default.
    single<IEventSender>({ object : IEventSender {} })
    // A constructor reference fits () -> T only when it takes no arguments, so these services are
    // built without resolving anything from the registry.
    single(::AdRepository); single(::CacheRepository); single(::CampaignRepository)
    single(::DeveloperConsentRepository); single(::DeviceInfoRepository); single(::DiagnosticEventRepository)
    single(::LegacyUserConsentRepository); single(::MediationRepository); single(::TcfRepository)
    single(::OmidManager); single(::SDKPropertiesManager); single(::StorageManager)
    single(::TransactionEventManager); single(::UniversalRequestDataSource)
    single(::WebviewConfigurationDataSource); single(::BackgroundWorker); single(::GatewayClient)
    single(::HttpClient); single(::GameServerIdReader); single(::GetAdAssetLoader)
    single(::GetWebViewCacheAssetLoader); single(::HandleGatewayAdResponse); single(::InitializeOMSDK)
    single(::InitializeStateNetworkError)

    // Singles: repositories, data sources, scopes, the public job, observers and long-lived services.
    single(SessionRepositoryFactory(this)); single(OpenMeasurementRepositoryFactory(this))
    // These two providers are objects passed as they are, with no registry; as singles, each runs
    // once.
    single(OperativeEventRepositoryFactory); single(TransactionEventRepositoryFactory)
    // ServiceKey compares name and class, so this entry and the ByteStore under "privacy.pb" stay
    // distinct only while their classes differ.
    single(ByteStringDataSourceProvider(module, this), "privacy.pb")
    single(PublicApiJobFactory(module, this), "public_job")
    // The scopes are singles, so every consumer of one name shares a single scope and its job.
    single(CoroutineScopeFactory(module, this), "init_scope")
    // Entry-point scopes: no consumer resolves them; a name tells them apart from "init_scope".
    single(OmidCoroutineScopeFactory(module, this), "omid_scope")
    single(TokenCoroutineScopeProvider(module, this), "token_scope")
    single(TransactionCoroutineScopeProvider(module, this), "transaction_scope")
    single(ShowCoroutineScopeFactory(module, this), "show_scope")
    single(AdPlayerScopeProvider(this)); single(AndroidAttributionProvider(this))
    single(EventObserversFactory(this)); single(DiagnosticEventObserverFactory(this))
    single(OperativeEventObserverFactory(this)); single(TransactionEventObserverFactory(this))
    single(GatewayStoreExceptionHandlerProvider); single(StoreMonitorProvider(this))
    single(StoreWebViewEventSenderProvider(this)); single(StoreEventListenerFactoryProvider(this))

    // Factories: the context (read anew from ClientProperties) and the use cases.
    factory(ApplicationContextProvider); factory(ConfigurationReaderProvider)
    // The request policies are factories, so each resolve makes a new policy; the names keep apart
    // policies that share a class.
    factory(GetRequestPolicyFactory(this), "ad_req"); factory(InitRequestPolicyProvider(this), "init_req")
    factory(OtherRequestPolicyProvider(this), "other_req")
    factory(OperativeEventRequestPolicyProvider(this))
    factory(AndroidGetAdPlayerContextFactory(this)); factory(AndroidGetTransactionDataFactory(this))
    factory(AndroidGetWebViewContainerUseCaseProvider(this)); factory(AndroidHandleGatewayEventResponseFactory)
    factory(AndroidWebViewClientProvider(this)); factory(AwaitInitializationProvider(this))
    factory(BuildHeaderBiddingTokenFactory(this)); factory(CacheFileFactory(this)); factory(ClearCacheFactory(this))
    factory(CommonGetTransactionRequestFactory(this)); factory(ExecuteAdViewerRequestFactory(this))
    factory(GetAdDataRefreshRequestFactory(this)); factory(GetAdObjectFactory(this))
    factory(GetAdPlayerConfigRequestFactory(this)); factory(GetAdPlayerProvider(this)); factory(GetAdRequestFactory(this))
    factory(GetAsyncHeaderBiddingTokenProvider(this)); factory(GetByteStringIdFactory)
    factory(GetCachedAssetProvider(this)); factory(GetClientInfoFactory(this))
    factory(GetDiagnosticEventBatchRequestFactory); factory(GetDiagnosticEventRequestFactory(this))
    factory(GetHeaderBiddingTokenFactory(this)); factory(GetInitializationCompletedRequestFactory(this))
    factory(GetInitializationDataFactory(this)); factory(GetInitializationRequestFactory(this))
    factory(GetInitializationRequestPayloadFactory(this)); factory(GetInitializationStateFactory(this))
    factory(GetIsFileCacheFactory(this)); factory(GetLimitedSessionTokenProvider(this))
    factory(GetOperativeEventApiFactory(this)); factory(GetOperativeEventRequestFactory(this))
    factory(HandleGatewayInitializationResponseProvider(this)); factory(HandleGatewayUniversalResponseProvider(this))
    // InitializeBoldSDK and Load, which the example resolves, are factories here, so each resolve
    // returns a new instance.
    factory(HandleOpenUrlFactory(this)); factory(InitializeBoldSDKProvider(this))
    factory(InitializeStateCreateProvider(this)); factory(InitializeStateErrorProvider(this))
    factory(InitializeStateLoadCacheProvider(this)); factory(InitializeStateLoadWebProvider(this))
    factory(InitializeStateResetProvider(this)); factory(LatestWebViewConfigurationProvider(this))
    factory(LegacyShowUseCaseFactory(this)); factory(LoadProvider(this)); factory(OpenGLRendererInfoProvider(this))
    factory(PrivacyUpdateRequestProvider(this)); factory(RefreshFactory(this)); factory(SendDiagnosticEventFactory(this))
    factory(SendPrivacyUpdateRequestFactory(this)); factory(SendWebViewClientErrorDiagnosticsFactory(this))
    factory(SetInitializationStateFactory(this)); factory(SharedDataTimestampsProvider); factory(ShowFactory(this))
    factory(TriggerInitializationCompletedRequestFactory(this)); factory(TriggerInitializeListenerFactory(this))
    factory(UniversalRequestEventSenderFactory(this)); factory(UniversalRequestForPayLoadProvider(this))
    factory(UniversalRequestSharedDataProvider(this)); factory(WebViewBridgeUseCaseProvider(this))
}

/**
 * Stores a data store's contents as raw bytes: readFrom returns the whole stream and writeTo
 * writes the array unchanged. defaultValue is what DataStore hands out while the file does not
 * exist yet.
 */
private object Bytes : Serializer<ByteArray> {
    override val defaultValue = ByteArray(0)

    override suspend fun readFrom(input: InputStream) = input.readBytes()

    override suspend fun writeTo(t: ByteArray, output: OutputStream) = output.write(t)
}

/**
 * Files live under filesDir/datastore/<name>; DataStore calls the lambda when it first needs the
 * file.
 */
private fun byteStore(context: Context, name: String): ByteStore =
    DataStoreFactory.create(Bytes) { File(context.filesDir, "datastore/$name") }
