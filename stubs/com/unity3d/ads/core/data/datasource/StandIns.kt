// Stand-in for the Unity Ads SDK: only what the service graph calls.
package com.unity3d.ads.core.data.datasource

import androidx.datastore.core.DataStore

class ByteStringDataSource(dataStore: DataStore<ByteArray>)
class UniversalRequestDataSource
class WebviewConfigurationDataSource
