/*
 * Ties a Kotlin Function0 to a Handler: run calls invoke only while active and marks the task
 * inactive once invoke returns false, while cancel clears the flag and removes this runnable from
 * the attached handler.
 */
package com.velvovik.sdk.base;

import android.os.Handler;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseCancellableTask implements kotlin.jvm.functions.Function0, CancellableTask {

    private final AtomicBoolean active = new AtomicBoolean(true);
    private Handler handler;

    @Override
    public final void cancel() {
        // getAndSet lets only the first cancel remove callbacks.
        if (active.getAndSet(false) && handler != null)
            handler.removeCallbacks(this);
    }

    @Override
    public final boolean isActive() {
        return active.get();
    }

    @Override
    public final void attachHandler(Handler handler) {
        this.handler = handler;
        active.set(true);
    }

    @Override
    public void run() {
        if (active.get() && !(Boolean) invoke())
            active.set(false);
    }
}
