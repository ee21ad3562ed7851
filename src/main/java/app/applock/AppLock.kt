package app.applock

import android.content.Context
import app.lifecycle.ActivityLifecycleMonitor
import app.signout.AppLockTimeout
import app.storage.CredentialStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** When the app last went to the background, while it has not come back past the lock. */
interface AppLockStore {
    var stoppedAt: Long?
}

class DefaultAppLockStore : AppLockStore {
    override var stoppedAt: Long? = null
}

/**
 * When the app comes back to the foreground past the lock's timeout, signs the stored services
 * out and reloads the content.
 */
class AppLockManager(
    context: Context,
    coroutineScope: CoroutineScope,
    appLockStore: AppLockStore,
    activityLifecycleMonitor: ActivityLifecycleMonitor,
    credentialStore: CredentialStore,
    signOut: suspend (List<String>) -> Unit,
    reload: () -> Unit
) {
    init {
        activityLifecycleMonitor.addForegroundListener { foreground ->
            if (foreground && AppLockTimeout.hasExpired(System.currentTimeMillis())) {
                appLockStore.stoppedAt = null
                coroutineScope.launch {
                    signOut(credentialStore.services())
                    reload()
                }
            }
        }
    }
}

/** Notes in the store when the app goes to the background. */
class AppLockActivityObserver(activityLifecycleMonitor: ActivityLifecycleMonitor, appLockStore: AppLockStore) {
    init {
        activityLifecycleMonitor.addForegroundListener { foreground ->
            if (!foreground) appLockStore.stoppedAt = System.currentTimeMillis()
        }
    }
}
