// Stand-in for the Unity Ads SDK: only what the service graph calls.
package com.unity3d.services.core.domain.task

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.network.core.HttpClient

class InitializeStateNetworkError
class InitializeStateCreate(dispatchers: ISDKDispatchers)
class InitializeStateError(dispatchers: ISDKDispatchers)
class InitializeStateLoadCache(dispatchers: ISDKDispatchers)
class InitializeStateReset(dispatchers: ISDKDispatchers)
class InitializeStateLoadWeb(
    dispatchers: ISDKDispatchers,
    initializeStateNetworkError: InitializeStateNetworkError,
    httpClient: HttpClient,
)
