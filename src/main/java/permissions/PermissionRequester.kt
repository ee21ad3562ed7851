package permissions

import android.app.Activity
import android.content.pm.PackageManager

/** What to run when a requested permission is granted or denied. */
class PermissionCallback(val onGranted: (() -> Unit)?, val onDenied: (() -> Unit)?)

/** Runtime permission requests: each gets its own request code, and its result its callback. */
object PermissionRequester {
    private val pending = mutableMapOf<Int, PermissionCallback>()
    private var nextRequestCode = 1

    fun request(activity: Activity, permission: String, callback: PermissionCallback) {
        val requestCode = nextRequestCode++
        pending[requestCode] = callback
        activity.requestPermissions(arrayOf(permission), requestCode)
    }

    /** Results of requests not made here are ignored. */
    fun onResult(requestCode: Int, grantResults: IntArray) {
        val callback = pending.remove(requestCode) ?: return
        val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        (if (granted) callback.onGranted else callback.onDenied)?.invoke()
    }
}
