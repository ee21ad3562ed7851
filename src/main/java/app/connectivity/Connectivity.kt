/*
 * Checks, at the moment of the call, whether the device has a connection, and tells the user with
 * a long toast when it has none. A sealed RefreshTrigger names what started a refresh.
 */
package app.connectivity

import android.net.ConnectivityManager
import android.widget.Toast
import app.resources.StringProvider
import com.blackboard.android.central.griffith_au.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import welbemex.kurogo.application.KurogoApplication

class NetworkConnectionStore(connectivityCheckUrls: Flow<String>, loadingState: StateFlow<Boolean>)

class ConnectivityQuery(networkConnectionStore: NetworkConnectionStore) {
    /** True when the device has a connection; otherwise tells the user so. */
    suspend fun requireInternetConnection(stringProvider: StringProvider): Boolean {
        val context = KurogoApplication.appContext
        // The deprecated active network info is read. A missing ConnectivityManager or no active
        // network both count as offline.
        @Suppress("DEPRECATION")
        val connected = context.getSystemService(ConnectivityManager::class.java)?.activeNetworkInfo?.isConnected == true
        if (!connected) {
            // A toast must be shown on the main thread, so the call switches there and suspends
            // until the toast is shown, then returns false.
            withContext(Dispatchers.Main) {
                Toast.makeText(context, stringProvider.getString(R.string.no_connection), Toast.LENGTH_LONG).show()
            }
        }
        return connected
    }
}

/**
 * Startup is the only case, so a when over a RefreshTrigger needs just that branch.
 */
sealed class RefreshTrigger {
    object Startup : RefreshTrigger()
}
