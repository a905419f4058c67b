// Stand-in for the Unity Ads SDK: only what the service graph calls.
package com.unity3d.ads.core.configuration

class GameServerIdReader
