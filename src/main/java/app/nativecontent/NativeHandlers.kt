/*
 * Declares the native handlers used in content handler chains. StackContentHandler passes every
 * ContentRequestHandler call to the handler its stack creates for the given context. That handler
 * is created once, at construction. The other handlers extend UnclaimedContentHandler, so they
 * take no request and throw if asked to handle one.
 */
package app.nativecontent

import android.app.Activity
import android.content.Context
import app.content.ContentHandlerContext
import app.content.WebContentRequest
import app.handler.UnclaimedContentHandler
import app.plugins.PluginRegistry
import app.stack.ContentStack
import handlers.ContentRequestHandler
import kotlinx.coroutines.CoroutineScope

class NativeDownloadHandler(startDownload: (String) -> Unit) : UnclaimedContentHandler()

class NativePluginHandler(
    coroutineScope: CoroutineScope,
    getActivity: suspend () -> Activity,
    requestNativeContent: suspend (WebContentRequest) -> Any?
) : UnclaimedContentHandler()

/** Puts the web links its stack takes on that stack. */
class StackContentHandler(contentStack: ContentStack, handlerContext: ContentHandlerContext) :
    ContentRequestHandler by contentStack.createHandler(handlerContext)

class NativeActivityHandler(coroutineScope: CoroutineScope, cache: () -> PluginRegistry, getActivity: suspend () -> Activity) :
    UnclaimedContentHandler()

class NativeFallbackHandler : UnclaimedContentHandler()

class NativeIntentHandler(context: Context) : UnclaimedContentHandler()
