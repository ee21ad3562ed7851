/*
 * Gets strings by resource id, filling format placeholders from the given arguments.
 */
package resources

import android.content.res.Resources

interface ResourceProvider {
    fun getString(resId: Int, vararg formatArgs: Any): String
}

/** Strings from the app's resources. */
class ResourcesImpl(private val resources: Resources) : ResourceProvider {
    /**
     * The spread passes the arguments on as Resources.getString's own varargs.
     */
    override fun getString(resId: Int, vararg formatArgs: Any): String = resources.getString(resId, *formatArgs)
}
