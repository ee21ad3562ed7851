package app.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import welbemex.kurogo.application.KurogoApplication

/** Feeds the application's activity events to the monitor, on the main thread as they happen. */
class ActivityEventHandler(private val monitor: ActivityLifecycleMonitor) {
    fun observe(scope: CoroutineScope) {
        scope.launch(Dispatchers.Main.immediate) {
            KurogoApplication.activityEvents.collect { (activity, event) -> monitor.onEvent(activity, event) }
        }
    }
}
