/*
 * Builds a GetTransactionData by resolving a GetByteStringId from the registry and passing it to
 * AndroidGetTransactionData, which is returned behind the interface type.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.GetByteStringId
import com.unity3d.ads.core.domain.events.AndroidGetTransactionData
import com.unity3d.ads.core.domain.events.GetTransactionData


internal class AndroidGetTransactionDataFactory(
    private val registry: ServicesRegistry
) : Function0<GetTransactionData> {

    override fun invoke(): GetTransactionData = AndroidGetTransactionData(
        registry.resolveService<GetByteStringId>(ServiceKey("", GetByteStringId::class)),
    )
}
