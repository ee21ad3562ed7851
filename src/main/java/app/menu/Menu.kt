/*
 * Declares the menu and navigation types and the dialog queue. requestActivityResult offers each
 * activity result event to DialogQueue's flow without suspending. ContentPipelineHolder.start
 * collects that flow and forwards each event to its dialog requests.
 */
package app.menu

import app.content.ContentSession
import app.content.PageRequest
import app.lifecycle.ActivityLifecycleMonitor
import app.links.MenuLink
import app.navigation.BottomNavigationController
import app.resources.StringProvider
import app.site.SiteConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import util.ActivityResultEvent

/** The queue of the screens' dialogs and activity results. */
class DialogQueue {
    /**
     * There is no replay, so an event emitted with no collector is dropped. With a slow collector,
     * up to 16 events can wait before tryEmit starts refusing.
     */
    val activityResults = MutableSharedFlow<ActivityResultEvent>(extraBufferCapacity = 16)

    fun requestActivityResult(event: ActivityResultEvent) {
        // Never suspends, so non-suspending code can call it. The Boolean from tryEmit is not
        // checked, so a refused event is lost.
        activityResults.tryEmit(event)
    }
}

class MenuItemsRepository(menus: Flow<List<MenuLink>>, siteMenus: Flow<List<MenuLink>>, openMenuLink: (MenuLink) -> Unit)

class MenuStateStore(siteConfig: Flow<SiteConfig>)

class NavigationPresenter(
    coroutineScope: CoroutineScope,
    stringProvider: StringProvider,
    activityLifecycleMonitor: ActivityLifecycleMonitor,
    dialogRequests: MutableSharedFlow<Any>,
    bottomNavigationController: BottomNavigationController,
    siteConfig: Flow<SiteConfig>,
    navigationSelections: MutableSharedFlow<Any>,
    navigationReselections: MutableSharedFlow<Any>,
    openExternalUrl: (String) -> Unit,
    session: () -> ContentSession,
    showNativePage: suspend (PageRequest) -> Unit,
    activityResults: Flow<ActivityResultEvent>
)
