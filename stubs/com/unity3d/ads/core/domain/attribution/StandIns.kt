// Stand-in for the Unity Ads SDK: only what the service graph calls.
package com.unity3d.ads.core.domain.attribution

import android.content.Context
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.services.core.domain.ISDKDispatchers

class AndroidAttribution(context: Context, dispatchers: ISDKDispatchers, sessionRepository: SessionRepository)
