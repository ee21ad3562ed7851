package app.signout

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import app.applock.AppLockStore
import app.storage.CredentialStorage
import kotlinx.coroutines.CoroutineScope
import welbemex.kurogo.application.KurogoApplication

/** The app lock's settings, shared by the process. */
object AppLockTimeout {
    /** The preference that turns the lock on. */
    const val LOCK_ENABLED = "app_lock_enabled"

    /** The preference with the time in the background after which the lock signs out. */
    const val TIMEOUT_MILLIS = "app_lock_timeout_millis"
    const val DEFAULT_TIMEOUT_MILLIS = 5 * 60 * 1000L

    var enabled = false
    lateinit var scope: CoroutineScope
    lateinit var preferencesProvider: () -> SharedPreferences
    lateinit var appLockStoreProvider: () -> AppLockStore

    /** True when the lock is on and the app went to the background at least the timeout ago. */
    fun hasExpired(now: Long): Boolean {
        if (!enabled) return false
        val preferences = preferencesProvider()
        val stoppedAt = appLockStoreProvider().stoppedAt ?: return false
        return preferences.getBoolean(LOCK_ENABLED, false) &&
            now - stoppedAt >= preferences.getLong(TIMEOUT_MILLIS, DEFAULT_TIMEOUT_MILLIS)
    }
}

class SessionManager(
    context: Context,
    coroutineScope: CoroutineScope,
    preferences: SharedPreferences,
    getActivity: suspend () -> Activity
)

/** Forgets the stored credentials of these services. */
fun signOutOfServices(urls: List<String>) {
    CredentialStorage(KurogoApplication.appContext).remove(urls)
}
