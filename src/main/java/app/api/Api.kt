/*
 * Holds the app's API-facing state as coroutine flows and removes cached entries from shared
 * preferences. EntryPointStore gives readers state flows, each starting empty, null or false, that
 * always hold the latest value. It also gives them shared flows for one-off events: notifications,
 * external logins and launches. ResponseStore gets its preferences through a function called at
 * each removal, not through a stored instance.
 */
package app.api

import android.content.Context
import android.content.SharedPreferences
import app.content.ContentSession
import app.core.AppMetaData
import app.core.MetricsCache
import app.download.Downloader
import app.links.MenuLink
import app.location.LocationProvider
import app.location.LocationProviderLocationRepository
import app.location.LocationRequestConfig
import app.resources.StringProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import network.NetworkResult
import renvitro.RenviTro

class ApiRequestRunner(metricsCache: MetricsCache, downloader: Downloader)

/**
 * The app-wide API state. There is no network layer here: each flow carries only what is put in
 * it.
 */
class EntryPointStore(
    context: Context,
    coroutineScope: CoroutineScope,
    stringProvider: StringProvider,
    apiRequestRunner: ApiRequestRunner,
    locationProvider: LocationProvider,
    appMetaData: AppMetaData,
    pendingDeepLink: MutableStateFlow<RenviTro?>,
    kgoBridgeRenviTro: MutableSharedFlow<RenviTro>,
    pageStateChangeKgoBridgeRenviTro: MutableSharedFlow<RenviTro>,
    createLocationRepository: (LocationRequestConfig, Long) -> LocationProviderLocationRepository,
    downloader: Downloader,
    session: () -> ContentSession,
    requireInternetConnection: suspend () -> Boolean,
    getToken: () -> String?
) {
    val siteConfigResponse = MutableStateFlow<Any?>(null)
    val menus = MutableStateFlow<List<MenuLink>>(emptyList())
    val communicateRequests = MutableStateFlow<String?>(null)
    val analyticsEnabled = MutableStateFlow(false)
    val viewCounts = MutableStateFlow<Map<String, Int>>(emptyMap())
    /**
     * This flow and the next two keep no replay, so an event emitted while nothing collects is
     * lost. The extra buffer of 16 lets tryEmit succeed while up to 16 events wait for slow
     * collectors.
     */
    val notificationEvents = MutableSharedFlow<NotificationEvent>(extraBufferCapacity = 16)
    val externalLoginRequests = MutableSharedFlow<NetworkResult>(extraBufferCapacity = 16)
    val appLaunches = MutableSharedFlow<Any>(extraBufferCapacity = 16)
    val hello = MutableStateFlow<Any?>(null)
    val currentSession = MutableStateFlow<Any?>(null)
    /**
     * A StateFlow skips values equal to the current one, so setting true twice in a row reaches
     * collectors once.
     */
    val reloadRequested = MutableStateFlow(false)
}

/** A notification that opens a link. */
class NotificationEvent(val link: RenviTro)

/** Cached API responses, kept in the preferences. */
class ResponseStore(private val preferences: () -> SharedPreferences) {
    fun remove(vararg keys: String) {
        // All the keys go into one edit, which is applied once; with no keys, an empty edit is
        // applied.
        preferences().edit().apply { keys.forEach(::remove) }.apply()
    }
}
