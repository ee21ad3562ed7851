/*
 * Declares the location types and a handler that forwards notification events.
 * LocationNotificationHandler starts collecting as soon as it is constructed and passes each event
 * to onEvent. Its collection belongs to GlobalScope, not to any lifecycle scope.
 */
package app.location

import android.app.Activity
import android.content.Context
import app.api.NotificationEvent
import app.content.ContentRequest
import app.lifecycle.ActivityLifecycleMonitor
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

interface LocationProvider

class DefaultLocationProvider(permissionRequester: LocationPermissionRequester, getActivity: suspend () -> Activity) :
    LocationProvider

class LocationPermissionRequester(context: Context, monitor: ActivityLifecycleMonitor, dialogRequests: MutableSharedFlow<Any>)

class LocationProviderLocationRepository(locationProvider: LocationProvider, config: LocationRequestConfig, intervalMillis: Long)

class LocationRequestConfig

/** Hands each notification event on as it arrives, for as long as the process lives. */
class LocationNotificationHandler(
    notificationEvents: Flow<NotificationEvent>,
    getActivity: suspend () -> Activity,
    show: (ContentRequest) -> Boolean,
    onEvent: (NotificationEvent) -> Unit
) {
    init {
        // An undispatched start runs the coroutine up to its first suspension inside the
        // constructor, so collection has already begun when construction finishes.
        @OptIn(DelicateCoroutinesApi::class)
        GlobalScope.launch(start = CoroutineStart.UNDISPATCHED) { notificationEvents.collect { onEvent(it) } }
    }
}
