package app.content

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.resources.StringProvider
import com.blackboard.android.central.griffith_au.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/** The connectivity bar's view model: connected until the network status says otherwise. */
class NetworkStatusBanner(networkStatus: Flow<Boolean>, stringProvider: StringProvider, coroutineScope: CoroutineScope) {
    val message: String = stringProvider.getString(R.string.no_connection)
    private val connected = MutableStateFlow(true)
    private val connectivityData = MutableLiveData(true)
    private val shownData = MutableLiveData(false)

    val isConnected: StateFlow<Boolean> = connected

    /** True while connected. */
    val connectivity: LiveData<Boolean> = connectivityData

    /** True while the bar shows, that is while offline. */
    val shown: LiveData<Boolean> = shownData

    init {
        coroutineScope.launch {
            networkStatus.collect {
                connected.value = it
                connectivityData.value = it
                shownData.value = !it
            }
        }
    }
}
