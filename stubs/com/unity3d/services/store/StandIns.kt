// Stand-in for the Unity Ads SDK: only what the service graph calls.
package com.unity3d.services.store

import com.unity3d.services.core.webview.bridge.IEventSender
import com.unity3d.services.store.core.StoreExceptionHandler

class StoreMonitor(storeExceptionHandler: StoreExceptionHandler)
class StoreWebViewEventSender(eventSender: IEventSender)
