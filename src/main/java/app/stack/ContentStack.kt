package app.stack

import app.content.ContentHandlerContext
import app.content.ContentRequest
import handlers.ContentRequestHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import renvitro.RenviTro
import results.ContentRequestHandlerResult

/** A stack of web pages, the last on top. */
class ContentStack(coroutineScope: CoroutineScope, val isModal: Boolean) {
    private val pageList = MutableStateFlow<List<RenviTro>>(emptyList())
    val pages: StateFlow<List<RenviTro>> = pageList

    /** The stack's web content handler: it takes http and https links and pushes them. */
    fun createHandler(context: ContentHandlerContext): ContentRequestHandler = object : ContentRequestHandler {
        override fun canHandleContentRequest(contentRequest: ContentRequest): Boolean =
            contentRequest.renviTro.urlString?.let { it.startsWith("http://") || it.startsWith("https://") } == true

        override fun handleContentRequest(contentRequest: ContentRequest): ContentRequestHandlerResult {
            pageList.update { it + contentRequest.renviTro }
            return ContentRequestHandlerResult.Consume
        }
    }

    /** Drops the top page when another lies below it. */
    fun pop(): Boolean {
        var popped = false
        pageList.update { pages -> popped = pages.size > 1; if (popped) pages.dropLast(1) else pages }
        return popped
    }
}

class LinkQueue(coroutineScope: CoroutineScope)
