/*
 * Opens the app's private global_preferences file on the application context, and declares the
 * pending-link handler's constructor taking a deep-link flow and a login redirect.
 */
package app.preferences

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import renvitro.RenviTro
import welbemex.kurogo.application.KurogoApplication

class PendingUrlHandler(pendingDeepLink: MutableStateFlow<RenviTro?>, redirectToLogin: (RenviTro) -> Unit)

/** The app's own preferences. */
fun getGlobalPreferences(): SharedPreferences =
    KurogoApplication.appContext.getSharedPreferences("global_preferences", Context.MODE_PRIVATE)
