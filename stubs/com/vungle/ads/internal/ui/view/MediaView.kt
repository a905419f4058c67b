// Stand-in for the Vungle ads SDK: only the members the adapters call.
package com.vungle.ads.internal.ui.view

import android.content.Context
import android.widget.FrameLayout

class MediaView(context: Context) : FrameLayout(context)
