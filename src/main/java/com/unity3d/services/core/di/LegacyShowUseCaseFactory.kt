/*
 * Wires a LegacyShowUseCase from seven registry lookups. These are the dispatcher named
 * 'main_dispatcher', Show, AdRepository, SendDiagnosticEvent, GetOperativeEventApi,
 * GetInitializationState and SessionRepository. Each invoke builds a new use case from whatever
 * the registry returns at that moment.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetInitializationState
import com.unity3d.ads.core.domain.LegacyShowUseCase
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.Show
import com.unity3d.ads.core.domain.events.GetOperativeEventApi

import kotlinx.coroutines.CoroutineDispatcher

internal class LegacyShowUseCaseFactory(
    private val registry: ServicesRegistry
) : Function0<LegacyShowUseCase> {

    /**
     * The event observer factories take 'default_dispatcher', but this use case is given
     * 'main_dispatcher'; changing the name changes which registered dispatcher it receives.
     * Argument order must match the constructor.
     */
    override fun invoke() = LegacyShowUseCase(
        registry.resolveService<CoroutineDispatcher>(ServiceKey("main_dispatcher", CoroutineDispatcher::class)),
        registry.resolveService<Show>(ServiceKey("", Show::class)),
        registry.resolveService<AdRepository>(ServiceKey("", AdRepository::class)),
        registry.resolveService<SendDiagnosticEvent>(ServiceKey("", SendDiagnosticEvent::class)),
        registry.resolveService<GetOperativeEventApi>(ServiceKey("", GetOperativeEventApi::class)),
        registry.resolveService<GetInitializationState>(ServiceKey("", GetInitializationState::class)),
        registry.resolveService<SessionRepository>(ServiceKey("", SessionRepository::class)),
    )
}
