package handlers

import app.content.ContentRequest
import results.ContentRequestHandlerResult
import results.NextHandlerReason

interface ContentRequestHandler {
    fun canHandleContentRequest(contentRequest: ContentRequest): Boolean

    fun handleContentRequest(contentRequest: ContentRequest): ContentRequestHandlerResult
}

/**
 * A chain: the first handler that can take a request gets it, and a NextHandler result passes it
 * on to the next one that can.
 */
open class ContentRequestHandlers(private val handlers: List<ContentRequestHandler>) : ContentRequestHandler {
    override fun canHandleContentRequest(contentRequest: ContentRequest): Boolean =
        handlers.any { it.canHandleContentRequest(contentRequest) }

    override fun handleContentRequest(contentRequest: ContentRequest): ContentRequestHandlerResult {
        var result: ContentRequestHandlerResult = ContentRequestHandlerResult.NextHandler(contentRequest, NextHandlerReason.NotHandled)
        var request = contentRequest
        for (handler in handlers) {
            if (!handler.canHandleContentRequest(request)) continue
            result = handler.handleContentRequest(request)
            if (result !is ContentRequestHandlerResult.NextHandler) return result
            request = result.contentRequest
        }
        return result
    }
}
