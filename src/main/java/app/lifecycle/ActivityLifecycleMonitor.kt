package app.lifecycle

import android.app.Activity
import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import util.ActivityResultEvent

/** Tracks the activity on screen and tells listeners when the app goes to the background and back. */
class ActivityLifecycleMonitor {
    private val current = MutableStateFlow<Activity?>(null)
    private val started = mutableSetOf<Activity>()
    private var foreground = false
    private val listeners = mutableListOf<(Boolean) -> Unit>()
    val activityResults = MutableSharedFlow<ActivityResultEvent>(extraBufferCapacity = 16)

    /** Suspends until an activity exists. */
    suspend fun getActivity(): Activity = current.filterNotNull().first()

    /** The listener hears each change between background (false) and foreground (true). */
    fun addForegroundListener(listener: (Boolean) -> Unit) {
        listeners += listener
    }

    fun onEvent(activity: Activity, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_CREATE, Lifecycle.Event.ON_RESUME -> current.value = activity
            Lifecycle.Event.ON_START -> {
                current.value = activity
                started += activity
            }
            Lifecycle.Event.ON_STOP -> started -= activity
            Lifecycle.Event.ON_DESTROY -> if (current.value === activity) current.value = null
            else -> Unit
        }
        if (foreground != started.isNotEmpty()) {
            foreground = started.isNotEmpty()
            listeners.toList().forEach { it(foreground) }
        }
    }
}
