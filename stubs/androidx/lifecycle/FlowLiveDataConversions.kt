// Stand-in for asLiveData of androidx.lifecycle's lifecycle-livedata (an AAR): collects the flow
// on the main thread while the LiveData has active observers, and stops timeoutInMs after the last
// one goes.
@file:JvmName("FlowLiveDataConversions")

package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

fun <T> Flow<T>.asLiveData(
    context: CoroutineContext = EmptyCoroutineContext,
    timeoutInMs: Long = 5000L
): LiveData<T> = object : LiveData<T>() {
    private val scope = CoroutineScope(Dispatchers.Main.immediate + context)
    private var collecting: Job? = null
    private var stopping: Job? = null

    override fun onActive() {
        stopping?.cancel()
        if (collecting?.isActive != true) {
            collecting = scope.launch { collect { setValue(it) } }
        }
    }

    override fun onInactive() {
        stopping = scope.launch {
            delay(timeoutInMs)
            collecting?.cancel()
        }
    }
}
