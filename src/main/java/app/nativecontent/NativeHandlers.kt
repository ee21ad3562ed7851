package app.nativecontent

import android.app.Activity
import android.content.Context
import app.content.ContentHandlerContext
import app.content.WebContentRequest
import app.handler.UnclaimedContentHandler
import app.plugins.PluginRegistry
import app.stack.ContentStack
import kotlinx.coroutines.CoroutineScope

class NativeDownloadHandler(startDownload: (String) -> Unit) : UnclaimedContentHandler()

class NativePluginHandler(
    coroutineScope: CoroutineScope,
    getActivity: suspend () -> Activity,
    requestNativeContent: suspend (WebContentRequest) -> Any?
) : UnclaimedContentHandler()

class StackContentHandler(contentStack: ContentStack, handlerContext: ContentHandlerContext) : UnclaimedContentHandler()

class NativeActivityHandler(coroutineScope: CoroutineScope, cache: () -> PluginRegistry, getActivity: suspend () -> Activity) :
    UnclaimedContentHandler()

class NativeFallbackHandler : UnclaimedContentHandler()

class NativeIntentHandler(context: Context) : UnclaimedContentHandler()
