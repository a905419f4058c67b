/*
 * Assembles a new AndroidGetWebViewContainerUseCase on each call from five registry services. Two
 * of them are coroutine dispatchers that are told apart only by the name in their key.
 */
package com.unity3d.services.core.di

import android.content.Context
import com.unity3d.ads.adplayer.AndroidWebViewClient
import com.unity3d.ads.core.domain.AndroidGetWebViewContainerUseCase
import com.unity3d.ads.core.domain.SendWebViewClientErrorDiagnostics
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Creates an [AndroidGetWebViewContainerUseCase] with its dependencies resolved from [thisRegistry].
 */
internal class AndroidGetWebViewContainerUseCaseProvider(private val thisRegistry: ServicesRegistry) :
    Lambda<AndroidGetWebViewContainerUseCase>(0), Function0<AndroidGetWebViewContainerUseCase> {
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
        // Both dispatcher lookups use the same class, so only the "main_dispatcher" and
        // "default_dispatcher" names keep them apart. Swapping the names would still compile and
        // cast without error.
        val mainDispatcher: CoroutineDispatcher = thisRegistry.resolveService(
            ServiceKey("main_dispatcher", CoroutineDispatcher::class),
        ) as CoroutineDispatcher
        val defaultDispatcher: CoroutineDispatcher = thisRegistry.resolveService(
            ServiceKey("default_dispatcher", CoroutineDispatcher::class),
        ) as CoroutineDispatcher
        // The two dispatchers share a type, so swapping these two arguments would still compile.
        // Their order has to match the constructor's parameters.
        return AndroidGetWebViewContainerUseCase(
            context,
            webViewClient,
            sendWebViewClientErrorDiagnostics,
            mainDispatcher,
            defaultDispatcher,
        )
    }
}
