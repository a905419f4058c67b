package com.velvovik.sdk.base

import android.os.Handler
import android.os.Looper
import android.util.Log
import java.util.concurrent.Callable

/**
 * Every hop of the SDK onto the main thread goes through one Handler on the main Looper.
 */
object MainThreadRunner {

    /**
     * Built on first use and always bound to the main Looper, whichever thread touches it first.
     */
    private val handler: Handler by lazy { Handler(Looper.getMainLooper()) }

    fun post(task: Runnable) {
        handler.post(task)
    }

    /**
     * Runs the task at once on the main thread, otherwise posts it there.
     */
    fun runOnMainThread(task: Runnable) {
        // On the main thread the task finishes before this returns; callers must not expect it to
        // run later.
        if (Looper.myLooper() == Looper.getMainLooper()) task.run() else handler.post(task)
    }

    fun runOnUiThread(task: Runnable) = runOnMainThread(task)

    /**
     * Runs the task right away on the calling thread.
     */
    fun runNow(task: Runnable) = task.run()

    /**
     * Always posts, even from the main thread, unlike runOnMainThread.
     */
    fun execute(task: Runnable) = post(task)

    fun postDelayed(delay: Int, task: Runnable) {
        handler.postDelayed(task, delay.toLong())
    }

    /**
     * Calls the task's call() after the delay; an AdAction does its delayed work only there.
     */
    fun runDelayed(delay: Long, task: Callable<*>) {
        handler.postDelayed({
            try {
                task.call()
            } catch (e: Exception) {
                // Exceptions are logged, not rethrown, so a failing task does not crash the main
                // thread. Errors still propagate.
                Log.e("CAS.AI", "Delayed task failed: $e", e)
            }
        }, delay)
    }

    /**
     * Attaches the handler first, so the task can remove itself when cancelled.
     */
    fun schedule(delay: Int, task: CancellableTask) {
        task.attachHandler(handler)
        handler.postDelayed(task, delay.toLong())
    }
}
