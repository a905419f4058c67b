/*
 * Verifies the dependency registry that createServicesRegistry builds for the application. Keys
 * combine a name with a type. Most entries resolve to one shared instance and some build a new
 * object each time. Use cases must receive the same repositories, dispatchers, policies and
 * observers that the registry hands out directly. Named coroutine scopes must run on the expected
 * dispatchers as children of one public job. An unknown key must fail with its name in the
 * message. JUnit makes a new test instance per method, so each test gets its own registry.
 */
package com.unity3d.services.core.di

import android.content.Context
import com.unity3d.ads.adplayer.AdPlayerScope
import com.unity3d.ads.core.configuration.GameServerIdReader
import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.data.repository.AndroidSessionRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidGetAdRequestPolicy
import com.unity3d.ads.core.domain.AndroidInitializeBoldSDK
import com.unity3d.ads.core.domain.AndroidLoad
import com.unity3d.ads.core.domain.AndroidShow
import com.unity3d.ads.core.domain.CommonGetAdPlayer
import com.unity3d.ads.core.domain.GetAdPlayer
import com.unity3d.ads.core.domain.GetInitRequestPolicy
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.InitializeBoldSDK
import com.unity3d.ads.core.domain.LegacyShowUseCase
import com.unity3d.ads.core.domain.Load
import com.unity3d.ads.core.domain.Show
import com.unity3d.ads.core.domain.events.DiagnosticEventObserver
import com.unity3d.ads.core.domain.events.EventObservers
import com.unity3d.ads.core.domain.events.OperativeEventObserver
import com.unity3d.ads.core.domain.events.TransactionEventObserver
import com.unity3d.services.core.properties.ClientProperties
import kotlin.coroutines.ContinuationInterceptor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ServiceGraphTest {
    private val app = RuntimeEnvironment.getApplication()
    private val registry = createServicesRegistry(app)

    /**
     * Builds the key from the name and the reified type's class, so get<Load>() and
     * get<CoroutineDispatcher>("io_dispatcher") differ in both name and type.
     */
    private inline fun <reified T : Any> get(name: String = ""): T = registry.resolveService(ServiceKey(name, T::class))

    @Test
    fun useCasesAreBuiltFromTheRegistry() {
        // The cast fails with ClassCastException if SessionRepository is bound to another
        // implementation; the second lookup shows it is a single shared instance.
        val session = get<SessionRepository>() as AndroidSessionRepository
        assertSame(session, get<SessionRepository>())
        assertSame(get<ByteStringDataSource>("privacy.pb"), session.privacyDataSource)
        assertSame(get<CoroutineDispatcher>("io_dispatcher"), session.dispatcher)

        val init = get<InitializeBoldSDK>() as AndroidInitializeBoldSDK
        val load = get<Load>() as AndroidLoad
        val show = get<Show>() as AndroidShow
        val legacy = get<LegacyShowUseCase>()
        val player = get<GetAdPlayer>() as CommonGetAdPlayer
        // Every use case that takes a session repository must hold that same singleton, not a copy
        // of its own.
        for (s in listOf(init.sessionRepository, load.sessionRepository, legacy.sessionRepository, player.sessionRepository)) {
            assertSame(session, s)
        }
        // Load is built fresh on each resolution, unlike the session repository, so two lookups
        // give different objects.
        assertNotSame(load, get<Load>())
        assertSame(get<CoroutineDispatcher>("default_dispatcher"), init.dispatcher)
        assertTrue(init.getRequestPolicy is GetInitRequestPolicy)
        assertTrue(load.getRequestPolicy is AndroidGetAdRequestPolicy)
        assertSame(get<AdRepository>(), show.adRepository)
        assertSame(get<GameServerIdReader>(), show.gameServerIdReader)
        assertTrue(legacy.show is AndroidShow)
        assertSame(get<CoroutineDispatcher>("main_dispatcher"), legacy.dispatcher)
        assertSame(get<AdPlayerScope>(), player.scope)

        val observers = get<EventObservers>()
        assertSame(observers, init.eventObservers)
        assertSame(get<OperativeEventObserver>(), observers.operativeEventObserver)
        assertSame(get<DiagnosticEventObserver>(), observers.diagnosticEventObserver)
        assertSame(get<TransactionEventObserver>(), observers.transactionEventObserver)

        // The two request policies are also reachable by name under the common GetRequestPolicy
        // type.
        assertTrue(get<GetRequestPolicy>("init_req") is GetInitRequestPolicy)
        assertTrue(get<GetRequestPolicy>("ad_req") is AndroidGetAdRequestPolicy)
    }

    @Test
    fun contextAndScopes() {
        // The registry's Context and ClientProperties' application context must both be the
        // Robolectric application.
        assertSame(app, ClientProperties.getApplicationContext())
        assertSame(app, get<Context>())

        val job = get<Job>("public_job")
        val dispatcher = { name: String -> get<CoroutineDispatcher>(name) }
        // Maps each scope name to the dispatcher it must use; a scope's ContinuationInterceptor
        // element is its dispatcher.
        val scopes = mapOf(
            "init_scope" to dispatcher("default_dispatcher"),
            "omid_scope" to dispatcher("main_dispatcher"),
            "token_scope" to dispatcher("default_dispatcher"),
            "transaction_scope" to dispatcher("io_dispatcher"),
            "show_scope" to dispatcher("sdk"),
        ).map { (name, d) ->
            get<CoroutineScope>(name).also {
                assertSame(d, it.coroutineContext[ContinuationInterceptor])
                // Each scope's Job must be a child of the public job, so that cancelling that job
                // reaches the scope.
                assertTrue(it.coroutineContext[Job] in job.children.toList())
            }
        }
        // Exactly these five scopes hang on the public job. Cancelling it must then leave every
        // scope's job inactive.
        assertEquals(5, job.children.count())
        job.cancel()
        for (scope in scopes) assertFalse(scope.coroutineContext[Job]!!.isActive)
    }

    @Test
    fun anUnregisteredKeyFailsNamingTheKey() {
        // Resolving a name never registered must throw IllegalStateException; only the presence of
        // the name in the message is checked.
        val e = assertThrows(IllegalStateException::class.java) {
            registry.resolveService<Any>(ServiceKey("never_registered", Context::class))
        }
        assertTrue(e.message!!.contains("never_registered"))
    }
}
