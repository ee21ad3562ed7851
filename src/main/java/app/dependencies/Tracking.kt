package app.dependencies

import android.content.Context
import android.os.Bundle
import app.lifecycle.ActivityLifecycleMonitor

/** Process-wide event tracker. */
interface EventTracker

class DefaultEventTracker : EventTracker

/** Shares the tracker across containers. */
object EventTrackerHolder {
    val lock = Any()
    var instance: EventTracker? = null
}

class TrackingInterceptor(trackingContext: () -> TrackingContext, eventTracker: EventTracker)

/** Per-request tracking data. */
class TrackingContext private constructor(val context: Context, val config: TrackingConfig) {
    companion object {
        fun create(context: Context, config: TrackingConfig): TrackingContext = TrackingContext(context, config)
    }
}

class TrackingConfig(monitor: () -> ActivityLifecycleMonitor, metaData: Bundle?)

/** Listener for a stack's web content. */
interface WebContentListener
