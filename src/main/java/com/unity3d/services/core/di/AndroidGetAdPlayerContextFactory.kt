/*
 * Supplies a fresh AndroidGetAdPlayerContext on each invocation, built from the
 * DeviceInfoRepository and SessionRepository looked up in the ServicesRegistry. Because it is a ()
 * -> AndroidGetAdPlayerContext, it fits wherever a no-argument supplier of that type is expected.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidGetAdPlayerContext

internal class AndroidGetAdPlayerContextFactory(private val registry: ServicesRegistry) :
    () -> AndroidGetAdPlayerContext {
    override fun invoke(): AndroidGetAdPlayerContext {
        return AndroidGetAdPlayerContext(registry.resolveService(
            ServiceKey(
                "",
                DeviceInfoRepository::class.java.kotlin)) as DeviceInfoRepository, registry.resolveService(
            ServiceKey(
                "",
                SessionRepository::class.java.kotlin)) as SessionRepository)
    }
}
