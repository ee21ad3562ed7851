/*
 * Routes incoming links to the main content presenter and relays the dialog queue's activity
 * results to the shared dialog request flow. start launches one parent job that runs two
 * collectors. A child collector shows each pending deep link as a ContentRequest. The parent
 * itself re-emits every activity result into dialogRequests. onNotification shows a notification's
 * link through the same presenter and does not depend on start having run.
 */
package app.content

import app.api.EntryPointStore
import app.api.NotificationEvent
import app.connectivity.ConnectivityQuery
import app.connectivity.NetworkConnectionStore
import app.connectivity.RefreshTrigger
import app.core.AppMetaData
import app.dependencies.EventTracker
import app.menu.DialogQueue
import app.menu.MenuItemsRepository
import app.menu.MenuStateStore
import app.menulinks.MenuLinksPresenter
import app.presentation.ContentPresenter
import app.signout.SessionManager
import app.site.SiteConfig
import app.storage.CredentialStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import renvitro.RenviTro

/**
 * The app's data source. start() shows each pending deep link and hands the dialog queue's
 * activity results on to the dialog requests.
 */
class ContentPipelineHolder(
    private val coroutineScope: CoroutineScope,
    entryPointStore: EntryPointStore,
    contentStackFactory: ContentStackFactory,
    contentPipeline: ContentPipeline,
    private val dialogRequests: MutableSharedFlow<Any>,
    private val contentPresenter: ContentPresenter,
    modalContentPresenter: ContentPresenter,
    private val pendingDeepLinks: Flow<RenviTro>,
    sessionManager: SessionManager,
    appMetaData: AppMetaData,
    siteConfig: Flow<SiteConfig>,
    menuLinksPresenter: MenuLinksPresenter,
    private val dialogQueue: DialogQueue,
    menuStateStore: MenuStateStore,
    networkConnectionStore: NetworkConnectionStore,
    connectivityQuery: ConnectivityQuery,
    menuItemsRepository: MenuItemsRepository,
    eventTracker: EventTracker,
    refreshTriggers: Flow<RefreshTrigger>,
    credentialStore: CredentialStore,
    session: () -> ContentSession
) {
    /**
     * The parent job of both collectors; whether it is active decides if start launches again.
     */
    private var collecting: Job? = null

    /** Starts collecting once; later calls find it running. */
    @Synchronized
    fun start() {
        // While the job is active, a repeated call does nothing. Once the job has completed or
        // been cancelled, isActive is false and a new call starts fresh collectors.
        if (collecting?.isActive == true) return
        // Undispatched, so both collectors are subscribed when start returns.
        collecting = coroutineScope.launch(start = CoroutineStart.UNDISPATCHED) {
            // This is a child of the parent job, so cancelling collecting stops it too. It starts
            // undispatched, so it subscribes before the parent reaches its own collect below.
            launch(start = CoroutineStart.UNDISPATCHED) {
                pendingDeepLinks.collect { contentPresenter.show(ContentRequest(it)) }
            }
            // emit can suspend when dialogRequests' collectors fall behind; that holds back only
            // this loop, not the deep link child.
            dialogQueue.activityResults.collect { dialogRequests.emit(it) }
        }
    }

    fun onNotification(event: NotificationEvent) {
        contentPresenter.show(ContentRequest(event.link))
    }
}
