/*
 * Builds an AndroidSessionRepository from four byte-string data sources, a NativeConfiguration,
 * the "io_dispatcher" dispatcher and the diagnostic event sender. Everything is looked up when
 * invoke runs, and each call builds a new repository. The data sources differ only by their key
 * names.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.core.data.repository.AndroidSessionRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import gatewayprotocol.v1.NativeConfigurationOuterClass
import kotlin.jvm.functions.Function0
import kotlinx.coroutines.CoroutineDispatcher

internal class SessionRepositoryFactory(private val registry: ServicesRegistry) : Function0<SessionRepository> {
    override operator fun invoke(): SessionRepository {
        // The four ByteStringDataSource arguments share one type, so the cast cannot catch a
        // mix-up. Their order must match the constructor, because swapping two keys would hand the
        // repository the wrong store without any error. The NativeConfiguration is taken from the
        // registry, which means it has to be registered before this runs.
        return AndroidSessionRepository(
            registry.resolveService(ServiceKey("gateway_cache.pb", ByteStringDataSource::class)) as ByteStringDataSource,
            registry.resolveService(ServiceKey("privacy.pb", ByteStringDataSource::class)) as ByteStringDataSource,
            registry.resolveService(ServiceKey("privacy_fsm.pb", ByteStringDataSource::class)) as ByteStringDataSource,
            registry.resolveService(ServiceKey("native_configuration.pb", ByteStringDataSource::class)) as ByteStringDataSource,
            registry.resolveService(ServiceKey("", NativeConfigurationOuterClass.NativeConfiguration::class)) as NativeConfigurationOuterClass.NativeConfiguration,
            registry.resolveService(ServiceKey("io_dispatcher", CoroutineDispatcher::class)) as CoroutineDispatcher,
            registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)) as SendDiagnosticEvent
        )
    }
}
