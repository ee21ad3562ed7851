package customurls

import renvitro.BaseRenviTro
import renvitro.RenviTro

/** Custom links are links of the site's own applications, marked _renvitro_type=custom. */
object CustomKgoUrls {
    @JvmStatic
    fun isCustomRenviTro(renviTro: RenviTro): Boolean =
        renviTro.parameterMap()["_renvitro_type"]?.lastOrNull() == "custom"

    /**
     * The link's URL for the given application, or null when there is no application to resolve it
     * for.
     */
    @JvmStatic
    fun resolveApplicationUrl(renviTro: RenviTro, applicationId: String?): String? {
        if (applicationId == null) return null
        return RenviTro(renviTro.urlString ?: return null).apply {
            putParameter(BaseRenviTro.APPLICATION_ID, applicationId)
        }.urlString
    }
}
