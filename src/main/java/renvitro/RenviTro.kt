package renvitro

import android.net.Uri
import java.net.URI

/**
 * A link inside the app. A plain URL carries its own scheme; any other link is a path on the
 * site and resolves against the site's base URL.
 */
open class BaseRenviTro(url: String, baseUrl: String? = null) {
    val isPlainUrl: Boolean = Uri.parse(url).scheme != null
    private val uri: Uri = Uri.parse(if (isPlainUrl || baseUrl == null) url else URI(baseUrl).resolve(url).toString())

    /** Query parameters in their order; a name may carry several values. A '+' in the query is a space. */
    protected val parameterValues = LinkedHashMap<String, MutableList<String>>().apply {
        if (uri.isHierarchical) uri.buildUpon().encodedQuery(uri.encodedQuery?.replace("+", "%20")).build().let { query ->
            query.queryParameterNames.forEach { put(it, query.getQueryParameters(it).toMutableList()) }
        }
    }

    open val urlString: String?
        get() = if (!uri.isHierarchical) uri.toString() else uri.buildUpon().clearQuery().apply {
            parameterValues.forEach { (name, values) -> values.forEach { appendQueryParameter(name, it) } }
        }.build().toString()

    /** The application the link belongs to, when it names one. */
    val applicationId: String? get() = parameterValues[APPLICATION_ID]?.lastOrNull()

    override fun toString(): String = urlString ?: ""

    companion object {
        const val APPLICATION_ID = "_renvitro_appid"
    }
}

open class RenviTro(url: String, baseUrl: String? = null) : BaseRenviTro(url, baseUrl) {
    class Parameters(private val names: Set<String>) {
        fun hasKey(name: String): Boolean = name in names
    }

    /** Null when the link has no query parameters. */
    val parameters: Parameters? get() = if (parameterValues.isEmpty()) null else Parameters(parameterValues.keys)

    fun hasParam(name: String): Boolean = name in parameterValues

    /** Replaces every value of the parameter with this one. */
    fun putParameter(name: String, value: String) {
        parameterValues[name] = mutableListOf(value)
    }

    fun parameterMap(): Map<String, List<String>> = parameterValues

    fun title(): String? = parameterValues["title"]?.lastOrNull()
}

/** A link made with the URL creator's init functions: relative links resolve against its base URL. */
class ParsedRenviTro(
    url: String,
    val settings: () -> Any?,
    baseUrl: () -> String?,
    val getApplicationId: () -> String?
) : RenviTro(url, baseUrl()) {
    val resolvedAppId: String? get() = applicationId
}
