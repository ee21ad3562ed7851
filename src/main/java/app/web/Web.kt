/*
 * Declares the web content UI factory, the provider built on it, and the content handlers. Every
 * handler here extends UnclaimedContentHandler and adds no members, so how it treats a request
 * comes from that base class. The factory's biometric challenge returns a new LoginApiResult at
 * once and never calls its progress or error callbacks.
 */
package app.web

import android.app.Activity
import android.content.Context
import app.content.ContentDownloader
import app.content.WebContentRequest
import app.core.AppMetaData
import app.dependencies.WebContentListener
import app.handler.CompositeContentHandler
import app.handler.UnclaimedContentHandler
import app.lifecycle.ActivityLifecycleMonitor
import app.urlhandlers.UrlHandler
import handlers.ContentRequestHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import loginapi.LoginApiResult

/**
 * Takes everything a web screen needs, from the stack's handler factory to the theme colour flow
 * and the native-content request, as plain constructor parameters rather than properties.
 */
class WebContentUiFactory(
    coroutineScope: CoroutineScope,
    context: Context,
    urlHandler: UrlHandler,
    appMetaData: AppMetaData,
    hello: StateFlow<Any?>,
    activityLifecycleMonitor: ActivityLifecycleMonitor,
    contentDownloader: ContentDownloader,
    createStackHandler: () -> ContentRequestHandler,
    listener: WebContentListener?,
    webSettings: Flow<Int>,
    requestNativeContent: suspend (WebContentRequest) -> Any?
) {
    /** The biometric challenge screen is not in this version: the login goes on with an empty result. */
    suspend fun createBiometricAuthenticationChallengeUi(
        userName: String,
        onProgress: (String) -> Unit,
        onError: (String) -> Unit
    ): LoginApiResult = LoginApiResult()
}

class WebUiProvider(webContentUiFactory: WebContentUiFactory)

class WebViewContentHandler(handler: CompositeContentHandler, webUiProvider: WebUiProvider) : UnclaimedContentHandler()

/**
 * Like the factory, it takes a suspend getter for the activity and the web theme colour flow.
 */
class ActivityContentHandler(coroutineScope: CoroutineScope, getActivity: suspend () -> Activity, webSettings: Flow<Int>) :
    UnclaimedContentHandler()

class ConfigurationContentHandler(appMetaData: AppMetaData, coroutineScope: CoroutineScope) : UnclaimedContentHandler()

class SiteContentHandler(appMetaData: AppMetaData, hello: StateFlow<Any?>, coroutineScope: CoroutineScope) : UnclaimedContentHandler()

class SystemIntentContentHandler(context: Context) : UnclaimedContentHandler()

class FileContentHandler(context: Context) : UnclaimedContentHandler()

class DownloadContentHandler(startDownload: (String) -> Unit) : UnclaimedContentHandler()

class ListenerContentHandler(listener: WebContentListener) : UnclaimedContentHandler()

class NativeContentHandler(
    coroutineScope: CoroutineScope,
    getActivity: suspend () -> Activity,
    requestNativeContent: suspend (WebContentRequest) -> Any?
) : UnclaimedContentHandler()
