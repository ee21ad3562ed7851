package renvitro.login

import android.content.Context
import app.content.ContentRequest
import handlers.ContentRequestHandler
import kotlinx.coroutines.CoroutineScope
import loginapi.LoginApiResult
import loginparams.LoginParamsHandler
import results.ContentRequestHandlerResult

/**
 * The login API handler of the chain. No file says which links it takes, so it takes none and the
 * chain passes every request on.
 */
class LoginApiRenviTroContentRequestHandler(
    context: Context,
    coroutineScope: CoroutineScope,
    loginParamsHandler: LoginParamsHandler,
    loginApiFunction: suspend (String, (String) -> Unit, (String) -> Unit) -> LoginApiResult
) : ContentRequestHandler {
    override fun canHandleContentRequest(contentRequest: ContentRequest): Boolean = false

    override fun handleContentRequest(contentRequest: ContentRequest): ContentRequestHandlerResult =
        throw IllegalStateException("takes no request")
}
