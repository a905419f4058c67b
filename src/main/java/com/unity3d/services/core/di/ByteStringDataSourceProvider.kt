/*
 * Produces the privacy ByteStringDataSource by passing the ByteStore registered under "privacy.pb"
 * to the module's factory method.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import kotlin.jvm.internal.Lambda

/**
 * Creates the privacy [ByteStringDataSource] through [moduleInstance], using the
 * "privacy.pb" data store resolved from [thisRegistry].
 */
internal class ByteStringDataSourceProvider(
    private val moduleInstance: UnityAdsModule,
    private val thisRegistry: ServicesRegistry,
) : Lambda<ByteStringDataSource>(0), Function0<ByteStringDataSource> {
    override fun invoke(): ByteStringDataSource {
        // The class alone does not decide this lookup; the "privacy.pb" name is part of the key as
        // well.
        val dataStore: ByteStore = thisRegistry.resolveService(
            ServiceKey("privacy.pb", ByteStore::class),
        ) as ByteStore
        // Whether this returns a new object on each call depends on privacyDataStore in the
        // module.
        return moduleInstance.privacyDataStore(
            dataStore,
        )
    }
}
