/*
 * Supplies the Android GetSharedDataTimestamps implementation, which needs no registry lookups.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.AndroidGetSharedDataTimestamps
import com.unity3d.ads.core.domain.GetSharedDataTimestamps

/**
 * Provides a new GetSharedDataTimestamps instance.
 */
internal object SharedDataTimestampsProvider : () -> GetSharedDataTimestamps {
    override fun invoke(): GetSharedDataTimestamps {
        // The provider is a single object, but each call still constructs a new use case.
        return AndroidGetSharedDataTimestamps()
    }
}
