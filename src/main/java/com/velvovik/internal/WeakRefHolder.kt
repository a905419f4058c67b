package com.velvovik.internal

import java.lang.ref.WeakReference

/**
 * Mutable holder of a weak reference, so the holder's owner never keeps the target alive.
 */
class WeakRefHolder(@JvmField var ref: WeakReference<*>?)
