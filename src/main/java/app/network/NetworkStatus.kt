/*
 * Turns the default network callbacks into a cold flow of connected flags. Each collection
 * registers its own callback.
 */
package app.network

import android.app.Activity
import android.net.ConnectivityManager
import android.net.Network
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/** Whether the device is connected: now, then at each change of the default network. */
fun Activity.observeNetworkStatus(): Flow<Boolean> = callbackFlow {
    // The !! throws if the activity has no ConnectivityManager.
    val connectivityManager = getSystemService(ConnectivityManager::class.java)!!
    @Suppress("DEPRECATION")
    fun connected() = connectivityManager.activeNetworkInfo?.isConnected == true
    val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            trySend(connected())
        }

        override fun onLost(network: Network) {
            trySend(connected())
        }
    }
    // Sent before registering, so a collector gets the current state at once instead of waiting
    // for a change.
    trySend(connected())
    connectivityManager.registerDefaultNetworkCallback(callback)
    // Keeps the flow open until its collector cancels, then unregisters the callback.
    awaitClose { connectivityManager.unregisterNetworkCallback(callback) }
}
