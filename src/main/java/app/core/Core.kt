package app.core

import android.content.SharedPreferences
import android.os.Bundle
import api.ApiClient
import app.dependencies.TrackingInterceptor
import app.menu.DialogQueue
import core.KgoUrlCreator
import kotlinx.coroutines.flow.MutableSharedFlow
import renvitro.RenviTro

class AppMetaData(metaData: Bundle?, preferences: SharedPreferences)

class ErrorHandler(dialogs: () -> DialogQueue, dialogRequests: () -> MutableSharedFlow<Any>)

/** The process's HTTP set-up: its client, tracking interceptor and callbacks. */
object HttpClients {
    var trackingInterceptor: TrackingInterceptor? = null
    val callbacks = Callbacks()
    private val client = ApiClient()

    fun getClient(): ApiClient = client

    class Callbacks {
        var loginRedirectHandler: (RenviTro) -> Unit = {}
        var unauthorizedHandler: () -> Unit = {}
        var errorHandler: ErrorHandler? = null
        var offlineHandler: () -> Any? = {}
    }
}

class MetricsCache

class UrlRequest(val url: String) {
    /** A link as the URL creator makes it, or the plain string when it makes none. */
    fun toRenviTro(): RenviTro = KgoUrlCreator.create(url) ?: RenviTro(url)
}
