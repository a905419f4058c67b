// Stand-in for the Unity Ads SDK: only what the service graph calls.
package com.unity3d.ads.core.data.repository

import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.core.data.manager.OmidManager
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import gatewayprotocol.v1.NativeConfigurationOuterClass.NativeConfiguration
import kotlinx.coroutines.CoroutineDispatcher

class AdRepository
class CacheRepository
class CampaignRepository
class DeveloperConsentRepository
class DeviceInfoRepository
class DiagnosticEventRepository
class LegacyUserConsentRepository
class MediationRepository
class TcfRepository
class OperativeEventRepository
interface OpenMeasurementRepository
interface SessionRepository
interface TransactionEventRepository
class AndroidOpenMeasurementRepository(dispatcher: CoroutineDispatcher, omidManager: OmidManager) : OpenMeasurementRepository
class AndroidTransactionEventRepository : TransactionEventRepository
/**
 * This AndroidSessionRepository keeps only privacyDataSource and dispatcher and stores nothing in
 * its data sources, unlike the SDK's session repository.
 */
class AndroidSessionRepository(
    gatewayCacheDataSource: ByteStringDataSource,
    val privacyDataSource: ByteStringDataSource,
    privacyFsmDataSource: ByteStringDataSource,
    nativeConfigurationDataSource: ByteStringDataSource,
    defaultNativeConfiguration: NativeConfiguration,
    val dispatcher: CoroutineDispatcher,
    sendDiagnosticEvent: SendDiagnosticEvent,
) : SessionRepository
