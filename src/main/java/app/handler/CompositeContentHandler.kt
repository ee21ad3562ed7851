package app.handler

import app.content.ContentRequest
import handlers.ContentRequestHandler
import handlers.ContentRequestHandlers
import results.ContentRequestHandlerResult

/** A handler chain inside a handler chain. */
class CompositeContentHandler(handlers: List<ContentRequestHandler>) : ContentRequestHandlers(handlers)

/** A handler whose rules this version does not hold: it takes no request, so the chain skips it. */
abstract class UnclaimedContentHandler : ContentRequestHandler {
    override fun canHandleContentRequest(contentRequest: ContentRequest): Boolean = false

    override fun handleContentRequest(contentRequest: ContentRequest): ContentRequestHandlerResult =
        throw IllegalStateException("${javaClass.simpleName} takes no request")
}
