// Stand-in for the Unity Ads SDK: only what the service graph calls.
package com.unity3d.ads.core.domain.events

import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.core.data.datasource.UniversalRequestDataSource
import com.unity3d.ads.core.data.repository.CampaignRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.DiagnosticEventRepository
import com.unity3d.ads.core.data.repository.OperativeEventRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.data.repository.TransactionEventRepository
import com.unity3d.ads.core.domain.GetByteStringId
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.GetSharedDataTimestamps
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad
import com.unity3d.ads.core.domain.work.BackgroundWorker
import com.unity3d.ads.gatewayclient.GatewayClient
import kotlinx.coroutines.CoroutineDispatcher

/**
 * The types here have empty bodies, so the observers start no event collection and send nothing,
 * unlike the SDK's event observers.
 */
interface GetTransactionData
interface GetTransactionRequest
interface HandleGatewayEventResponse
class AndroidGetTransactionData(getByteStringId: GetByteStringId) : GetTransactionData
class CommonGetTransactionRequest(deviceInfoRepository: DeviceInfoRepository) : GetTransactionRequest
class AndroidHandleGatewayEventResponse : HandleGatewayEventResponse
class GetDiagnosticEventBatchRequest
class GetDiagnosticEventRequest(getSharedDataTimestamps: GetSharedDataTimestamps)
class GetOperativeEventApi(operativeEventRepository: OperativeEventRepository, getOperativeEventRequest: GetOperativeEventRequest)
class GetOperativeEventRequest(
    getByteStringId: GetByteStringId,
    deviceInfoRepository: DeviceInfoRepository,
    sessionRepository: SessionRepository,
    campaignRepository: CampaignRepository,
)
class UniversalRequestEventSender(gatewayClient: GatewayClient, handleGatewayEventResponse: HandleGatewayEventResponse)
class EventObservers(
    val operativeEventObserver: OperativeEventObserver,
    val diagnosticEventObserver: DiagnosticEventObserver,
    val transactionEventObserver: TransactionEventObserver,
)
class DiagnosticEventObserver(
    getUniversalRequestForPayLoad: GetUniversalRequestForPayLoad,
    getDiagnosticEventBatchRequest: GetDiagnosticEventBatchRequest,
    dispatcher: CoroutineDispatcher,
    diagnosticEventRepository: DiagnosticEventRepository,
    universalRequestDataSource: UniversalRequestDataSource,
    backgroundWorker: BackgroundWorker,
)
class OperativeEventObserver(
    getUniversalRequestForPayLoad: GetUniversalRequestForPayLoad,
    dispatcher: CoroutineDispatcher,
    operativeEventRepository: OperativeEventRepository,
    universalRequestDataSource: UniversalRequestDataSource,
    backgroundWorker: BackgroundWorker,
)
class TransactionEventObserver(
    getUniversalRequestForPayLoad: GetUniversalRequestForPayLoad,
    dispatcher: CoroutineDispatcher,
    transactionEventRepository: TransactionEventRepository,
    gatewayClient: GatewayClient,
    getRequestPolicy: GetRequestPolicy,
    iapTransactionDataSource: ByteStringDataSource,
)
