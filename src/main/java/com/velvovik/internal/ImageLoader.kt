package com.velvovik.internal

import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import android.widget.ImageView
import com.velvovik.sdk.base.MainThreadRunner
import java.net.URL
import kotlin.concurrent.thread

internal object ImageLoader {

    /**
     * Reads and decodes the image on a worker thread (http and https from the network, other schemes through
     * the ContentResolver); the bitmap is set on the main thread. A failure is only logged.
     */
    fun load(uri: Uri, view: ImageView) {
        // The resolver is taken on the calling thread; the worker only reads through it.
        val resolver = view.context.contentResolver
        // A daemon thread, so a pending load never keeps the process alive.
        thread(isDaemon = true, name = "CAS.AI image") {
            try {
                val stream = if (uri.scheme == "http" || uri.scheme == "https") {
                    URL(uri.toString()).openStream()
                } else resolver.openInputStream(uri)
                // A null stream or an image that does not decode ends in the catch, like any other
                // failure.
                val bitmap = stream?.use { BitmapFactory.decodeStream(it) } ?: throw Error("Not an image")
                // The view is only touched on the main thread.
                MainThreadRunner.post { view.setImageBitmap(bitmap) }
            } catch (e: Throwable) {
                Log.println(Log.WARN, "CAS.AI", "Image load failed $uri: $e")
            }
        }
    }
}
