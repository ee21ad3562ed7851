package schemes

object UrlSchemes {
    /** Links of the app's own scheme that open a plain web page with no tabs. */
    const val PLAIN_URL_NO_TABS = "kgoapp://plainurlnotabs"
}
