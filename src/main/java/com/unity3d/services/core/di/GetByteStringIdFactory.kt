/*
 * Kotlin singleton that needs no registry and returns a new AndroidGenerateByteStringId on every
 * invoke.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.AndroidGenerateByteStringId
import com.unity3d.ads.core.domain.GetByteStringId
import kotlin.jvm.functions.Function0

internal object GetByteStringIdFactory : Function0<GetByteStringId> {
    override operator fun invoke(): GetByteStringId {
        return AndroidGenerateByteStringId()
    }
}
