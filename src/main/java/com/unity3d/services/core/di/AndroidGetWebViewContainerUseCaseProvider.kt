package com.unity3d.services.core.di

import android.content.Context
import com.unity3d.ads.adplayer.AndroidWebViewClient
import com.unity3d.ads.core.domain.AndroidGetWebViewContainerUseCase
import com.unity3d.ads.core.domain.SendWebViewClientErrorDiagnostics
import kotlin.Function0 as a_2
import kotlin.jvm.internal.Lambda as t_2
import kotlinx.coroutines.CoroutineDispatcher as i0_2

/**
 * Creates an [AndroidGetWebViewContainerUseCase] with its dependencies resolved from [thisRegistry].
 */
internal class AndroidGetWebViewContainerUseCaseProvider(private val thisRegistry: ServicesRegistry) :
    t_2<AndroidGetWebViewContainerUseCase>(0), a_2<AndroidGetWebViewContainerUseCase> {
    override fun invoke(): AndroidGetWebViewContainerUseCase {
        val context: Context = thisRegistry.resolveService(
            ServiceKey("", Context::class),
        ) as Context
        val webViewClient: AndroidWebViewClient = thisRegistry.resolveService(
            ServiceKey("", AndroidWebViewClient::class),
        ) as AndroidWebViewClient
        val sendWebViewClientErrorDiagnostics: SendWebViewClientErrorDiagnostics = thisRegistry.resolveService(
            ServiceKey("", SendWebViewClientErrorDiagnostics::class),
        ) as SendWebViewClientErrorDiagnostics
        // Both dispatchers share one class and differ only by key name, "main_dispatcher" versus
        // "default_dispatcher".
        val mainDispatcher: i0_2 = thisRegistry.resolveService(
            ServiceKey("main_dispatcher", i0_2::class),
        ) as i0_2
        val defaultDispatcher: i0_2 = thisRegistry.resolveService(
            ServiceKey("default_dispatcher", i0_2::class),
        ) as i0_2
        // Main comes before default here; because both share one type, swapping them would still
        // compile yet hand each role the wrong dispatcher.
        return AndroidGetWebViewContainerUseCase(
            context,
            webViewClient,
            sendWebViewClientErrorDiagnostics,
            mainDispatcher,
            defaultDispatcher,
        )
    }
}
