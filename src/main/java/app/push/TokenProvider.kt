package app.push

import android.content.Context
import welbemex.kurogo.application.KurogoApplication

/** The device's push token, once the push service has stored one in the preferences. */
class TokenProvider(private val application: () -> KurogoApplication, onTokenChanged: () -> Unit) {
    fun getToken(): String? = application().getSharedPreferences("push", Context.MODE_PRIVATE).getString("token", null)
}
