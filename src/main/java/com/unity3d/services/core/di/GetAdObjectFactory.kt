/*
 * Wraps the registered AdRepository in a CommonGetAdObject. The repository is looked up on each
 * invoke call, and each call builds a new wrapper.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.domain.CommonGetAdObject
import com.unity3d.ads.core.domain.GetAdObject
import kotlin.jvm.functions.Function0

internal class GetAdObjectFactory(private val registry: ServicesRegistry) : Function0<GetAdObject> {
    override operator fun invoke(): GetAdObject {
        return CommonGetAdObject(
            registry.resolveService(ServiceKey("", AdRepository::class)) as AdRepository
        )
    }
}
