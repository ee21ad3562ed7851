/*
 * Starts Koin, points the URL creator at the manifest meta-data, then builds and starts the
 * process's component before any activity is created. After that it hears every activity's
 * lifecycle. Each callback except save-state republishes the activity with its event on a shared
 * flow. The start and stop callbacks also keep a running count, and that count decides when the
 * component stops.
 */
package welbemex.kurogo.application

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import app.dependencies.AppComponent
import app.dependencies.AppGraphHolder
import app.dependencies.StartKoinAction
import core.KgoUrlCreator
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import org.koin.core.KoinApplication
import org.koin.core.context.startKoin

/**
 * The app's start: Koin, the URL creator and the component, which starts with the app and stops
 * each time the app goes to the background.
 */
class KurogoApplication : Application(), Application.ActivityLifecycleCallbacks {
    private lateinit var component: AppComponent
    /**
     * Started minus stopped activities; 0 means none is visible.
     */
    private var startedActivities = 0

    override fun onCreate() {
        super.onCreate()
        appContext = applicationContext
        @Suppress("UNCHECKED_CAST")
        startKoin(StartKoinAction(this) as (KoinApplication) -> Unit)
        val metaData = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData
        // The lambdas read the meta-data fetched once here; with no meta-data the base URL comes
        // back null.
        KgoUrlCreator.init({ metaData }, { metaData?.getString(BASE_URL) }, { packageName })
        registerActivityLifecycleCallbacks(this)
        component = AppGraphHolder.INSTANCE.getOrCreate(this)
        component.start()
    }

    private fun emit(activity: Activity, event: Lifecycle.Event) {
        events.tryEmit(activity to event)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = emit(activity, Lifecycle.Event.ON_CREATE)

    override fun onActivityStarted(activity: Activity) {
        startedActivities++
        emit(activity, Lifecycle.Event.ON_START)
    }

    override fun onActivityResumed(activity: Activity) = emit(activity, Lifecycle.Event.ON_RESUME)

    override fun onActivityPaused(activity: Activity) = emit(activity, Lifecycle.Event.ON_PAUSE)

    override fun onActivityStopped(activity: Activity) {
        emit(activity, Lifecycle.Event.ON_STOP)
        // Pre-decrement: with two started, the first stop goes from 2 to 1 and the second from 1
        // to 0, which stops the component; ON_STOP is emitted first.
        if (--startedActivities == 0) component.stop()
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityDestroyed(activity: Activity) = emit(activity, Lifecycle.Event.ON_DESTROY)

    companion object {
        /** The manifest meta-data that holds the site's base URL. */
        const val BASE_URL = "KgoBaseUrl"

        // Set first thing in onCreate; reading it before then throws.
        lateinit var appContext: Context

        // Replay is 0, so events sent while nothing collects are lost; tryEmit never suspends, and
        // an event is dropped if a collector falls 64 behind.
        private val events = MutableSharedFlow<Pair<Activity, Lifecycle.Event>>(extraBufferCapacity = 64)

        /** Every activity's lifecycle events, as they happen. */
        val activityEvents: SharedFlow<Pair<Activity, Lifecycle.Event>> = events
    }
}
