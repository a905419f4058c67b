// Stand-in for the Unity Ads SDK: only what the service graph calls.
package com.unity3d.ads.core.data.manager

class OmidManager
class SDKPropertiesManager
class StorageManager
class TransactionEventManager
