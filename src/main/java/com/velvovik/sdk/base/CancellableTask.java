/*
 * Runnable contract adding cancellation, an active flag and Handler attachment.
 */
package com.velvovik.sdk.base;

import android.os.Handler;

public interface CancellableTask extends Runnable {

    void cancel();

    boolean isActive();

    void attachHandler(Handler handler);
}
