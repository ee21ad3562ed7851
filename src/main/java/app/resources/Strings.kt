/*
 * Fetches strings by resource id; the resource-backed implementation passes the id straight to
 * Android Resources.
 */
package app.resources

import android.content.res.Resources

interface StringProvider {
    fun getString(id: Int): String
}

class ResourceStringProvider(private val resources: Resources) : StringProvider {
    override fun getString(id: Int): String = resources.getString(id)
}
