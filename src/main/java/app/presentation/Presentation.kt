package app.presentation

import android.app.Activity
import app.content.ContentRequest
import app.content.DownloadPresenter
import app.download.Downloader
import app.site.SiteConfig
import app.stack.LinkQueue
import app.tabs.ContentStackManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import main.NavigationEntry
import renvitro.RenviTro
import title.TitleState

/** Opens links from the screens through the app's main content presenter. */
class ContentNavigator {
    private var presenter: ContentPresenter? = null

    /** The first presenter built, the main one, is the one that shows what the navigator opens. */
    fun attach(presenter: ContentPresenter) {
        if (this.presenter == null) this.presenter = presenter
    }

    fun open(url: RenviTro, entry: NavigationEntry = NavigationEntry(url, TitleState(url.title() ?: ""))): Boolean =
        presenter?.show(ContentRequest(url)) ?: false
}

/** Shows content requests on the stacks. */
class ContentPresenter(
    coroutineScope: CoroutineScope,
    navigator: ContentNavigator,
    siteConfig: Flow<SiteConfig>,
    downloader: Downloader,
    getActivity: suspend () -> Activity,
    private val contentStackManager: ContentStackManager,
    downloadPresenter: DownloadPresenter,
    linkQueue: LinkQueue
) {
    init {
        navigator.attach(this)
    }

    /** True when a handler of the active stack took the request. */
    fun show(contentRequest: ContentRequest): Boolean = contentStackManager.show(contentRequest)
}
