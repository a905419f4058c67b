/*
 * Returns a new AndroidHandleGatewayEventResponse on each invoke; it takes no dependencies, so
 * this singleton object holds no registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.events.AndroidHandleGatewayEventResponse
import com.unity3d.ads.core.domain.events.HandleGatewayEventResponse


internal object AndroidHandleGatewayEventResponseFactory : Function0<HandleGatewayEventResponse> {

    override fun invoke(): HandleGatewayEventResponse = AndroidHandleGatewayEventResponse()
}
