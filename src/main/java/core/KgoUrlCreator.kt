package core

import renvitro.ParsedRenviTro
import renvitro.RenviTro

/**
 * Makes app links from URL strings once init has given it the site settings, the base URL and the
 * application id.
 */
object KgoUrlCreator {
    @JvmField
    var settings: (() -> Any?)? = null

    @JvmField
    var baseUrl: (() -> String?)? = null

    lateinit var getApplicationId: () -> String?

    fun init(settings: () -> Any?, baseUrl: () -> String?, getApplicationId: () -> String?) {
        this.settings = settings
        this.baseUrl = baseUrl
        this.getApplicationId = getApplicationId
    }

    /** Null for a blank string. */
    fun create(url: String): RenviTro? {
        val settings = settings
        val baseUrl = baseUrl
        if (settings == null || baseUrl == null) {
            throw Exception("KgoUrlCreator.init() must be called before calling create()")
        }
        return if (url.isBlank()) null else ParsedRenviTro(url, settings, baseUrl, getApplicationId)
    }
}
