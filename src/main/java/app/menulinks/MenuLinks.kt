/*
 * Turns a clicked menu link into a content request and shows it through the main presenter.
 */
package app.menulinks

import android.app.Activity
import app.content.ContentRequest
import app.content.ContentSession
import app.core.UrlRequest
import app.links.MenuLink
import app.menu.DialogQueue
import app.resources.StringProvider
import kotlinx.coroutines.CoroutineScope

/** Opens a menu link's page through the main presenter. */
class MenuLinkHandler(
    private val show: (ContentRequest) -> Boolean,
    showModal: (ContentRequest) -> Boolean,
    addAtCurrentIndex: (ContentRequest) -> Boolean
) {
    fun onClickMenuLink(menuLink: MenuLink) {
        // A link with a null URL becomes an empty string before conversion. toRenviTro uses the
        // URL creator's result, or wraps the string as it is when the creator returns null.
        show(ContentRequest(UrlRequest(menuLink.url ?: "").toRenviTro()))
    }
}

class MenuLinksPresenter(
    coroutineScope: CoroutineScope,
    stringProvider: StringProvider,
    getActivity: suspend () -> Activity,
    onClickMenuLink: (MenuLink) -> Unit,
    dialogs: () -> DialogQueue,
    session: () -> ContentSession
)
