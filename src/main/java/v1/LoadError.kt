package v1

import com.velvovik.internal.describeError

/**
 * A failed load, as its message.
 */
class LoadError(val message: String) {
    /** The SDK error code whose message this is; 0 (internal error) for any other message. */
    val code = (1..1004).firstOrNull { describeError(it) == message } ?: 0
}
