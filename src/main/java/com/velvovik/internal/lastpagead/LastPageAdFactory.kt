package com.velvovik.internal.lastpagead

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.TextView
import app.ads.NativeAdAssets

/**
 * Builds the view of a last page ad: its headline over its text.
 */
internal object LastPageAdFactory {

    /**
     * Returns a function, not a view, so each call builds a new TextView in the caller's context.
     */
    fun create(): (Context, NativeAdAssets) -> View = { context, assets ->
        TextView(context).apply {
            text = assets.headline + "\n" + assets.adText
            gravity = Gravity.CENTER
            setBackgroundColor(Color.WHITE)
            setTextColor(Color.BLACK)
        }
    }
}
