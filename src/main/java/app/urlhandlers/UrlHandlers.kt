package app.urlhandlers

import android.content.Context
import app.content.ContentRequest
import app.pipelines.PipelineResult
import loginparams.LoginParams
import loginparams.LoginParamsHandler

/** Handles the links web pages open; it also takes login params. */
interface UrlHandler : LoginParamsHandler

/** Hands login params to each of its handlers in turn. */
class CompositeUrlHandler(private val handlers: List<UrlHandler>) : UrlHandler {
    override fun handle(loginParams: LoginParams) = handlers.forEach { it.handle(loginParams) }
}

class InternalUrlHandler : UrlHandler {
    override fun handle(loginParams: LoginParams) = Unit
}

/** Shows the login page in the app through the main presenter, for the pipeline that asked for it. */
class IntentUrlHandler(context: Context, private val show: (ContentRequest) -> Boolean) : UrlHandler {
    override fun handle(loginParams: LoginParams) {
        show(ContentRequest(loginParams.loginBase, pipelineResult = PipelineResult(loginParams.pipelineUrl)))
    }
}

class CustomTabUrlHandler(context: Context, show: (ContentRequest) -> Boolean) : UrlHandler {
    override fun handle(loginParams: LoginParams) = Unit
}

class FallbackUrlHandler : UrlHandler {
    override fun handle(loginParams: LoginParams) = Unit
}
