package com.unity3d.services.core.di

import com.unity3d.services.core.di.ByteStore as f_2
import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import kotlin.Function0 as a_2
import kotlin.jvm.internal.Lambda as t_2

/**
 * Creates the privacy [ByteStringDataSource] through [moduleInstance], using the
 * "privacy.pb" data store resolved from [thisRegistry].
 */
internal class ByteStringDataSourceProvider(
    private val moduleInstance: UnityAdsModule,
    private val thisRegistry: ServicesRegistry,
) : t_2<ByteStringDataSource>(0), a_2<ByteStringDataSource> {
    /**
     * The "privacy.pb" name picks this data store out of others of the same class; a different
     * name would resolve a different store.
     */
    override fun invoke(): ByteStringDataSource {
        val dataStore: f_2 = thisRegistry.resolveService(
            ServiceKey("privacy.pb", f_2::class),
        ) as f_2
        return moduleInstance.privacyDataStore(
            dataStore,
        )
    }
}
