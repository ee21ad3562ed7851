package app.plugins

import app.api.NotificationEvent
import app.content.ContentPipelineHolder
import app.content.WebContentRequest
import app.pages.NativePageLaunch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class PluginLaunchRequest(launch: NativePageLaunch)

/** The app's plugins: none is registered in this version. */
class PluginRegistry(coroutineScope: CoroutineScope) {
    /** Links that plugins ask the app to open. */
    val pluginResults = MutableSharedFlow<NotificationEvent>(extraBufferCapacity = 16)

    suspend fun requestNativeContent(request: WebContentRequest): Any? = null
}

/** Shows the links plugins give back, except while content is loading. */
class PluginResultHandler(
    private val coroutineScope: CoroutineScope,
    private val isLoading: () -> Boolean,
    private val dataSource: () -> ContentPipelineHolder
) {
    fun observePluginResults(pluginResults: Flow<NotificationEvent>) {
        coroutineScope.launch {
            pluginResults.collect { if (!isLoading()) dataSource().onNotification(it) }
        }
    }
}
