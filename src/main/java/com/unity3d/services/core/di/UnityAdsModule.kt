package com.unity3d.services.core.di

import androidx.datastore.core.DataStore
import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.core.data.repository.DiagnosticEventRepository
import com.unity3d.services.core.domain.ISDKDispatchers
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

/** The data store behind a ".pb" byte source. */
typealias ByteStore = DataStore<ByteArray>

/**
 * Builds the graph's coroutine scopes, each on one of the SDK dispatchers and a child of the
 * public API job, so cancelling that job cancels them all.
 */
class UnityAdsModule {
    // The load and token scopes run on the default dispatcher, omid on main, and transaction on
    // io.
    fun loadCoroutineScope(dispatchers: ISDKDispatchers, handler: CoroutineExceptionHandler, parent: Job) =
        scope(dispatchers.default, handler, parent)

    fun omidCoroutineScope(dispatchers: ISDKDispatchers, handler: CoroutineExceptionHandler, parent: Job) =
        scope(dispatchers.main, handler, parent)

    fun getTokenCoroutineScope(dispatchers: ISDKDispatchers, handler: CoroutineExceptionHandler, parent: Job) =
        scope(dispatchers.default, handler, parent)

    fun transactionCoroutineScope(dispatchers: ISDKDispatchers, handler: CoroutineExceptionHandler, parent: Job) =
        scope(dispatchers.io, handler, parent)

    /** The show scope runs on the dispatcher registered as "sdk". */
    fun showCoroutineScope(dispatchers: ISDKDispatchers, dispatcher: CoroutineDispatcher, parent: Job) =
        scope(dispatcher, EmptyCoroutineContext, parent)

    /** The parent of every SDK scope; a supervisor, so one failing scope leaves the others running. */
    fun publicApiJob(diagnosticEventRepository: DiagnosticEventRepository): Job = SupervisorJob()

    fun privacyDataStore(dataStore: ByteStore) = ByteStringDataSource(dataStore)

    private fun scope(dispatcher: CoroutineDispatcher, handler: CoroutineContext, parent: Job) =
        CoroutineScope(dispatcher + handler + SupervisorJob(parent))
}
