package app.site

import app.links.MenuLink

/** The site's configuration; webSettings is the web screens' theme colour. */
class SiteConfig(val connectivityCheckUrl: String, val menus: List<MenuLink>, val webSettings: Int)
