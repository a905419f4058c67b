/*
 * Kotlin singleton with no dependencies that returns a new AndroidTransactionEventRepository on
 * every invoke.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.AndroidTransactionEventRepository
import com.unity3d.ads.core.data.repository.TransactionEventRepository
import kotlin.jvm.functions.Function0

internal object TransactionEventRepositoryFactory : Function0<TransactionEventRepository> {
    override operator fun invoke(): TransactionEventRepository {
        return AndroidTransactionEventRepository()
    }
}
