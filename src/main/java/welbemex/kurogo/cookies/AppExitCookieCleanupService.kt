package welbemex.kurogo.cookies

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.webkit.CookieManager

/** Runs while the app does, and clears the session cookies when the app's task goes. */
class AppExitCookieCleanupService : Service() {
    override fun onCreate() {
        super.onCreate()
        isRunning = true
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onTaskRemoved(rootIntent: Intent?) {
        CookieManager.getInstance().removeSessionCookies(null)
        stopSelf()
    }

    override fun onDestroy() {
        isRunning = false
        super.onDestroy()
    }

    companion object {
        var isRunning = false
    }
}
