// Stand-in for the Unity Ads SDK: only what the service graph calls.
package com.unity3d.services.core.domain.task

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.network.core.HttpClient

class InitializeStateNetworkError
class InitializeStateCreate(val dispatchers: ISDKDispatchers)
class InitializeStateError(val dispatchers: ISDKDispatchers)
class InitializeStateLoadCache(val dispatchers: ISDKDispatchers)
class InitializeStateReset(val dispatchers: ISDKDispatchers)
class InitializeStateLoadWeb(
    val dispatchers: ISDKDispatchers,
    val initializeStateNetworkError: InitializeStateNetworkError,
    val httpClient: HttpClient,
)
