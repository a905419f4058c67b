package app.ads

import com.velvovik.internal.describeError

/**
 * A load error, built from its code; the message is the code's standard description.
 */
class AdError(val code: Int) {
    /**
     * Computed on every read; only the code is stored.
     */
    val message: String
        get() = describeError(code)
}
