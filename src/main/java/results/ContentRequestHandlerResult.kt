package results

import app.content.ContentRequest

sealed class ContentRequestHandlerResult {
    /** The handler took the request; no other handler sees it. */
    object Consume : ContentRequestHandlerResult()

    /** The handler let the request go on to the next handler. */
    class NextHandler(val contentRequest: ContentRequest, val reason: NextHandlerReason) : ContentRequestHandlerResult()
}

sealed class NextHandlerReason {
    object LoginInProgress : NextHandlerReason()

    /** No handler in the chain could take the request. */
    object NotHandled : NextHandlerReason()
}
