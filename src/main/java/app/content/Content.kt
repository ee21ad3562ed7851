/*
 * Gathers the content layer's helpers. ContentDownloader hands URLs to the system DownloadManager.
 * ExternalUrlOpener opens a link in another app through an ACTION_VIEW intent started from the
 * current activity. PageRequest ties a menu link to its URL request and where it came from.
 * WebContentHandlers pairs a handler chain with the context its handlers share.
 */
package app.content

import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.core.MetricsCache
import app.core.UrlRequest
import app.download.Downloader
import app.files.DownloadNotifier
import app.files.DownloadStorage
import app.handler.CompositeContentHandler
import app.links.MenuLink
import app.menu.NavigationPresenter
import app.navigation.BottomNavigationController
import app.plugin.PluginRequestHandlers
import app.resources.StringProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ContentAnalytics(
    coroutineScope: CoroutineScope,
    analyticsEnabled: StateFlow<Boolean>,
    viewCounts: Flow<Map<String, Int>>,
    activeIndex: () -> Int,
    updateActiveIndex: (Int) -> Unit
)

class ContentDownloader(
    private val context: Context,
    coroutineScope: CoroutineScope,
    downloadNotifier: DownloadNotifier,
    downloadStorage: DownloadStorage,
    bottomNavigationController: BottomNavigationController
) {
    /** Hands the file to the system's download manager. */
    fun startDownload(url: String) {
        // If getSystemService returns null, nothing is queued. Otherwise the request uses
        // DownloadManager's default settings. DownloadManager.Request throws
        // IllegalArgumentException unless the URI scheme is http or https.
        context.getSystemService(DownloadManager::class.java)?.enqueue(DownloadManager.Request(Uri.parse(url)))
    }
}

class ContentHandlerContext

class DownloadPresenter(
    coroutineScope: CoroutineScope,
    stringProvider: StringProvider,
    metricsCache: MetricsCache,
    bottomNavigationController: BottomNavigationController,
    navigationPresenter: NavigationPresenter,
    downloader: Downloader,
    startDownload: (String) -> Unit,
    pluginRequests: PluginRequestHandlers
)

/** Opens links outside the app, from the activity on screen. */
class ExternalUrlOpener(private val coroutineScope: CoroutineScope, private val getActivity: suspend () -> Activity) {
    fun open(url: String) {
        // Launched, so open returns at once from any caller. getActivity suspends until an
        // activity exists, and the intent is then started from that activity.
        coroutineScope.launch { getActivity().startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
    }
}

class PageRequest(val menuLink: MenuLink, val urlRequest: UrlRequest, val source: Source) {
    /**
     * MENU is the only source a page request can have.
     */
    enum class Source { MENU }
}

/** A stack's handler chain and the context its handlers share. */
class WebContentHandlers(val handler: CompositeContentHandler, val handlerContext: ContentHandlerContext)

class WebContentRequest
