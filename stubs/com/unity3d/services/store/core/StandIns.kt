// Stand-in for the Unity Ads SDK: only what the service graph calls.
package com.unity3d.services.store.core

import com.unity3d.services.store.StoreWebViewEventSender

interface StoreExceptionHandler
class GatewayStoreExceptionHandler : StoreExceptionHandler
class StoreEventListenerFactory(storeWebViewEventSender: StoreWebViewEventSender)
