package app.content

import app.download.Downloader
import app.menu.MenuStateStore
import app.lifecycle.ActivityLifecycleMonitor
import app.stack.ContentStack
import app.stack.LinkQueue
import app.tabs.ContentStackManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

/** Back handling: true when the press was taken. */
interface ContentSession {
    fun isHandled(): Boolean
}

/** The first session that takes the press has it. */
class CompositeContentSession(private val sessions: Array<ContentSession>) : ContentSession {
    override fun isHandled(): Boolean = sessions.any { it.isHandled() }
}

/** The content pipeline keeps no page history of its own, so back goes on to the stacks. */
class ContentPipeline(
    coroutineScope: CoroutineScope,
    activeContent: StateFlow<ContentStack?>,
    menuStateStore: MenuStateStore,
    analytics: () -> ContentAnalytics,
    isConnected: StateFlow<Boolean>,
    activityLifecycleMonitor: ActivityLifecycleMonitor,
    downloadPresenter: DownloadPresenter,
    downloader: Downloader,
    contentLinker: LinkQueue
) : ContentSession {
    override fun isHandled(): Boolean = false
}

/** Opens pages on the stacks and takes back presses while the active stack has a page to go back to. */
class ContentStackFactory(coroutineScope: CoroutineScope, private val contentStackManager: ContentStackManager) : ContentSession {
    val activeContent: StateFlow<ContentStack?> get() = contentStackManager.activeStack
    val activeIndex: Int get() = contentStackManager.activeIndex

    fun updateActiveIndex(index: Int) = contentStackManager.updateActiveIndex(index)

    fun addContentRequestToPipelineAtCurrentIndex(contentRequest: ContentRequest): Boolean =
        contentStackManager.show(contentRequest)

    fun open(request: PageRequest) {
        contentStackManager.show(ContentRequest(request.urlRequest.toRenviTro()))
    }

    override fun isHandled(): Boolean = contentStackManager.activeStack.value?.pop() ?: false
}
