package loginurls

import core.KgoUrlCreator
import renvitro.RenviTro

object LoginKgoUrls {
    /** The login page a link of the app's scheme names in its "url" parameter, else the site's login page. */
    @JvmStatic
    fun getLoginBaseRenviTro(renviTro: RenviTro): RenviTro =
        renviTro.parameterMap()["url"]?.lastOrNull()?.let { RenviTro(it) }
            ?: RenviTro("login", KgoUrlCreator.baseUrl?.invoke())
}
