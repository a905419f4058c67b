// Stand-in for the Unity Ads SDK: only what the service graph calls.
package com.unity3d.services.core.properties

import android.content.Context

object ClientProperties {
    private lateinit var applicationContext: Context

    /**
     * This stub throws until setApplicationContext is called, unlike Unity Ads, which returns
     * null.
     */
    fun getApplicationContext(): Context = applicationContext

    fun setApplicationContext(context: Context) {
        applicationContext = context
    }
}
