package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.events.AndroidHandleGatewayEventResponse
import com.unity3d.ads.core.domain.events.HandleGatewayEventResponse

import kotlin.Function0 as a_2

/**
 * An object, because AndroidHandleGatewayEventResponse takes no dependencies; returned as the
 * interface type.
 */
internal object AndroidHandleGatewayEventResponseFactory : a_2<HandleGatewayEventResponse> {

    override fun invoke(): HandleGatewayEventResponse = AndroidHandleGatewayEventResponse()
}
