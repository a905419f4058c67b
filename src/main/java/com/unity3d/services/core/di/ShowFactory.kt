/*
 * Builds an AndroidShow from the ad repository, the game server id reader and the diagnostic event
 * sender, all looked up on each invoke call.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.configuration.GameServerIdReader
import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.domain.AndroidShow
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.Show
import kotlin.jvm.functions.Function0

internal class ShowFactory(private val registry: ServicesRegistry) : Function0<Show> {
    override operator fun invoke(): Show {
        // AdRepository is also what GetAdObjectFactory resolves, so both read from the same
        // registry key.
        return AndroidShow(
            registry.resolveService(ServiceKey("", AdRepository::class)) as AdRepository,
            registry.resolveService(ServiceKey("", GameServerIdReader::class)) as GameServerIdReader,
            registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)) as SendDiagnosticEvent
        )
    }
}
