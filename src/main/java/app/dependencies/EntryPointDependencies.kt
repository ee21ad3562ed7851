/*
 * Builds and wires the application's shared objects. Most are lazy properties created on first
 * read, and the rest are eager fields and init blocks that run in textual order with the property
 * initializers between them. Event flows for dialogs, navigation, deep links and bridge messages
 * are created once here and handed to both the code that emits and the code that collects. Menu
 * links, URL handlers and HTTP callbacks route content into the two ContentPresenter instances and
 * the content stack objects, while createWebContentHandlers builds a new handler tree on every
 * call. The getters hand out single instances, and start and stop connect app lock handling to the
 * activity lifecycle.
 */
package app.dependencies

import android.content.Context
import android.content.pm.PackageManager
import app.api.ApiRequestRunner
import app.api.EntryPointStore
import app.api.NotificationEvent
import app.api.ResponseStore
import app.applock.AppLockActivityObserver
import app.applock.AppLockManager
import app.applock.AppLockStore
import app.applock.DefaultAppLockStore
import app.bridge.CallbackBridgeHandler
import app.bridge.DefaultBridgeHandler
import app.bridge.LocationBridgeHandler
import app.bridge.PageStateChangeBridgeHandler
import app.bridge.PassthroughBridgeHandler
import app.communicate.CommunicateRepository
import app.communicate.communicateGetRequest
import app.connectivity.ConnectivityQuery
import app.connectivity.NetworkConnectionStore
import app.connectivity.RefreshTrigger
import app.content.CompositeContentSession
import app.content.ContentAnalytics
import app.content.ContentDownloader
import app.content.ContentHandlerContext
import app.content.ContentPipeline
import app.content.ContentPipelineHolder
import app.content.ContentRequest
import app.content.ContentSession
import app.content.ContentStackFactory
import app.content.DownloadPresenter
import app.content.ExternalUrlOpener
import app.content.NetworkStatusBanner
import app.content.PageRequest
import app.content.WebContentHandlers
import app.content.WebContentRequest
import app.core.AppMetaData
import app.core.ErrorHandler
import app.core.HttpClients
import app.core.MetricsCache
import app.core.UrlRequest
import app.download.Downloader
import app.files.DownloadNotifier
import app.files.DownloadStorage
import app.handler.CompositeContentHandler
import renvitro.RenviTro
import app.lifecycle.ActivityEventHandler
import app.lifecycle.ActivityLifecycleMonitor
import app.links.MenuLink
import app.location.DefaultLocationProvider
import app.location.LocationNotificationHandler
import app.location.LocationPermissionRequester
import app.location.LocationProvider
import app.location.LocationProviderLocationRepository
import app.location.LocationRequestConfig
import renvitro.login.LazyLoginContentRequestHandler
import renvitro.login.ExternalLoginContentPresenter
import app.menu.DialogQueue
import app.menu.MenuItemsRepository
import app.menu.MenuStateStore
import app.menu.NavigationPresenter
import app.menulinks.MenuLinkHandler
import app.menulinks.MenuLinksPresenter
import app.nativecontent.NativeActivityHandler
import app.nativecontent.NativeDownloadHandler
import app.nativecontent.NativeFallbackHandler
import app.nativecontent.NativeIntentHandler
import app.nativecontent.NativePluginHandler
import app.nativecontent.StackContentHandler
import app.navigation.BottomNavigationController
import app.network.observeNetworkStatus
import app.pages.NativePageLaunch
import app.plugin.CommunicatePluginHandler
import app.plugin.PluginRequestHandlers
import app.plugin.handleBuiltInPluginRequest
import app.plugins.PluginLaunchRequest
import app.plugins.PluginRegistry
import app.plugins.PluginResultHandler
import app.preferences.PendingUrlHandler
import app.preferences.getGlobalPreferences
import app.presentation.ContentNavigator
import app.presentation.ContentPresenter
import app.push.TokenProvider
import app.resources.ResourceStringProvider
import app.resources.StringProvider
import app.signout.AppLockTimeout
import app.signout.SessionManager
import app.signout.signOutOfServices
import app.site.SiteConfig
import app.stack.ContentStack
import app.stack.LinkQueue
import app.storage.CredentialStorage
import app.storage.CredentialStore
import app.tabs.ContentStackManager
import app.urlhandlers.CompositeUrlHandler
import app.urlhandlers.CustomTabUrlHandler
import app.urlhandlers.FallbackUrlHandler
import app.urlhandlers.IntentUrlHandler
import app.urlhandlers.InternalUrlHandler
import app.urlhandlers.UrlHandler
import app.web.ActivityContentHandler
import app.web.ConfigurationContentHandler
import app.web.DownloadContentHandler
import app.web.FileContentHandler
import app.web.ListenerContentHandler
import app.web.NativeContentHandler
import app.web.SiteContentHandler
import app.web.SystemIntentContentHandler
import app.web.WebContentUiFactory
import app.web.WebUiProvider
import app.web.WebViewContentHandler
import com.blackboard.android.central.griffith_au.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlin.coroutines.Continuation
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import viewmodel.ModuleViewModel
import welbemex.kurogo.application.KurogoApplication

/**
 * DI container for application features.
 */
class EntryPointDependencies(
        application: KurogoApplication
) : AppComponent {
    /**
     * Every instance of this class shares the first tracker stored in EventTrackerHolder. Holding
     * the lock makes the null check and the store one step for any other code that takes the same
     * lock, so two threads cannot each install their own DefaultEventTracker.
     */
    private val eventTracker: EventTracker = synchronized(EventTrackerHolder.lock) {
        EventTrackerHolder.instance ?: DefaultEventTracker().also { EventTrackerHolder.instance = it }
    }

    init {
        // The lambda reads context and getTracking() only when the interceptor calls it.
        // Reading them directly here would fail, because context is assigned below this block and
        // the trackingConfig lazy delegate does not exist yet.
        HttpClients.trackingInterceptor = TrackingInterceptor(
                { TrackingContext.create(context, getTracking()) },
                eventTracker
        )
    }

    /**
     * This is the application context, not an activity, so it can be kept for the life of this
     * object. Code that needs an activity gets it through activityLifecycleMonitor.getActivity
     * instead.
     */
    private val context: Context = application.applicationContext
    private val activityLifecycleMonitor by lazy { ActivityLifecycleMonitor() }
    /**
     * Coroutines launched here are not tied to this object or to any activity, and nothing in this
     * class cancels them.
     */
    private val coroutineScope: CoroutineScope = GlobalScope

    init {
        // Reading activityLifecycleMonitor here forces its lazy during construction, so activity
        // events are observed from startup.
        ActivityEventHandler(activityLifecycleMonitor).observe(coroutineScope)
    }

    private val stringProvider: StringProvider by lazy {
        ResourceStringProvider(context.resources)
    }
    /**
     * With an unbounded extra buffer, emit never suspends and tryEmit never fails for lack of
     * space. Requests sent while no dialog collector is subscribed are not replayed to it later.
     */
    private val dialogRequests = MutableSharedFlow<Any>(extraBufferCapacity = Int.MAX_VALUE)
    private val contentNavigator by lazy { ContentNavigator() }
    /**
     * This flow has no replay and no buffer. Here, emit suspends until every current subscriber
     * has taken the value, and a value emitted with no subscribers is dropped.
     */
    private val navigationEvents = MutableSharedFlow<Any>()
    /** The latest keyboard visibility the screen reported. */
    private val keyboardVisibility = MutableSharedFlow<Boolean>(replay = 1)
    /**
     * Permission prompts go out through dialogRequests, and the current activity is fetched
     * through a function reference on each use rather than captured once.
     */
    private val locationProvider: LocationProvider by lazy {
        DefaultLocationProvider(
                LocationPermissionRequester(context, activityLifecycleMonitor, dialogRequests),
                activityLifecycleMonitor::getActivity
        )
    }
    /**
     * This reads the manifest meta-data of this package together with a private SharedPreferences
     * file. Calling getApplicationInfo with the app's own package name looks up this installed
     * application.
     */
    private val appMetaData by lazy {
        AppMetaData(
                context.packageManager.getApplicationInfo(
                        context.packageName,
                        PackageManager.GET_META_DATA
                ).metaData,
                context.getSharedPreferences(
                        null as String?,
                        Context.MODE_PRIVATE
                )
        )
    }
    private val tokenProvider by lazy {
        TokenProvider({ application }, {})
    }
    /**
     * Starts as null. The consumers of this flow in this class filter to RenviTro, so the initial
     * null never reaches them.
     */
    private val pendingDeepLink = MutableStateFlow<RenviTro?>(null)
    private val kgoBridgeRenviTro = MutableSharedFlow<RenviTro>()
    /**
     * This flow is passed both to EntryPointStore and to PageStateChangeBridgeHandler in
     * createWebContentHandlers, so the two share one channel for page state messages.
     */
    private val pageStateChangeKgoBridgeRenviTro = MutableSharedFlow<RenviTro>()
    private val downloader by lazy { Downloader(stringProvider, activityLifecycleMonitor::getActivity) }
    /**
     * Building the store forces apiRequestRunner, locationProvider, appMetaData, downloader and
     * tokenProvider. The session lambda and the bound function references are only called later,
     * so getSession and connectivityQuery are not forced here.
     */
    private val entryPointStore by lazy {
        EntryPointStore(
                context,
                coroutineScope,
                stringProvider,
                apiRequestRunner,
                locationProvider,
                appMetaData,
                pendingDeepLink,
                kgoBridgeRenviTro,
                pageStateChangeKgoBridgeRenviTro,
                ::createLocationRepository,
                downloader,
                { getSession() },
                ::requireInternetConnectionWithMessage,
                tokenProvider::getToken
        )
    }
    /**
     * The lambda defers getGlobalPreferences until the cache first needs the preferences.
     */
    private val apiResponseCache by lazy { ResponseStore { getGlobalPreferences() } }
    private val siteConfig: Flow<SiteConfig> by lazy {
        // Only the values that are SiteConfig instances pass through, so values of any other type
        // in siteConfigResponse never reach the site config consumers.
        entryPointStore.siteConfigResponse.filterIsInstance<SiteConfig>()
    }
    private val networkConnectionStore by lazy {
        // The connectivity check URL follows each new SiteConfig. The loading state is the same
        // loadingStateFlow that getLoadingState returns.
        NetworkConnectionStore(
                siteConfig.map { it.connectivityCheckUrl },
                getLoadingState()
        )
    }
    private val connectivityQuery by lazy {
        ConnectivityQuery(networkConnectionStore)
    }
    private val menuItemsRepository by lazy {
        // Menus come from both the store and the site config. A click on a MenuLink calls
        // openMenuLink, which opens a PageRequest on contentStackFactory.
        MenuItemsRepository(
                entryPointStore.menus,
                siteConfig.map { it.menus },
                { link: MenuLink -> openMenuLink(link) }
        )
    }
    private val menuStateStore by lazy { MenuStateStore(siteConfig) }
    private val dialogQueue by lazy { DialogQueue() }
    private val metricsCache by lazy { MetricsCache() }
    private val apiRequestRunner by lazy {
        ApiRequestRunner(metricsCache, downloader)
    }
    private val downloadNotifier by lazy { DownloadNotifier(context, stringProvider) }
    private val downloadStorage by lazy { DownloadStorage(context, stringProvider) }
    private val contentDownloader by lazy {
        ContentDownloader(
                context,
                coroutineScope,
                downloadNotifier,
                downloadStorage,
                bottomNavigationController
        )
    }
    private val externalUrlOpener by lazy {
        ExternalUrlOpener(coroutineScope, activityLifecycleMonitor::getActivity)
    }

    // Re-emits the device network status, waiting a second after each change so that short drops are ignored.
    private val networkStatus = channelFlow {
        // channelFlow is cold, so this line runs only when a collector starts and once for each
        // collector, not at construction. Collection then reads whichever activity is current at
        // that moment.
        val activity = activityLifecycleMonitor.getActivity()
        // collectLatest cancels a pending delay when a newer status arrives. For example, a loss
        // at 0 s followed by a return at 0.4 s sends only the return, at 1.4 s.
        activity.observeNetworkStatus().collectLatest { status ->
            delay(1000L)
            send(status)
        }
    }
    private val networkStatusBanner by lazy {
        // Adding Dispatchers.Main to the scope's context makes the banner's coroutines run on the
        // main thread.
        NetworkStatusBanner(networkStatus, stringProvider, coroutineScope + Dispatchers.Main)
    }
    private val navigationSelections = MutableSharedFlow<Any>()
    private val navigationReselections = MutableSharedFlow<Any>()
    private val contentStackManager by lazy {
        // The lambdas put off getAnalytics, getPlugins and createWebContentHandlers until a stack
        // needs them, so building the manager does not force those lazies.
        ContentStackManager(
                coroutineScope,
                ::createContentStack,
                { stack: ContentStack, listener: WebContentListener? -> createWebContentHandlers(stack, listener) },
                { getAnalytics() },
                contentLinker,
                externalLinker,
                { getPlugins() }
        )
    }
    /**
     * The screen title comes from contentStackManager, so reading this forces the manager and the
     * lazies it reads.
     */
    private val moduleViewModel by lazy { ModuleViewModel(contentStackManager.activeTitle) }
    private val contentStackFactory by lazy {
        ContentStackFactory(coroutineScope, contentStackManager)
    }
    private val bottomNavigationController by lazy {
        BottomNavigationController(activityLifecycleMonitor::getActivity, R.id.bottom_navigation)
    }
    private val navigationPresenter by lazy {
        NavigationPresenter(
                coroutineScope,
                stringProvider,
                activityLifecycleMonitor,
                dialogRequests,
                bottomNavigationController,
                siteConfig,
                navigationSelections,
                navigationReselections,
                externalUrlOpener::open,
                { getSession() },
                { request: PageRequest -> showNativePage(request) },
                activityLifecycleMonitor.activityResults
        )
    }
    /**
     * Null requests from the store are dropped. The HTTP client is fetched once, when the
     * repository is first built, and the extension function is bound to that client.
     */
    private val communicateRepository by lazy {
        val requests = entryPointStore.communicateRequests.filterNotNull()
        val client = HttpClients.getClient()
        CommunicateRepository(requests, client::communicateGetRequest)
    }
    private val pluginRequests by lazy {
        PluginRequestHandlers(
                ::handleBuiltInPluginRequest,
                CommunicatePluginHandler(communicateRepository, stringProvider)
        )
    }
    private val downloadPresenter by lazy {
        DownloadPresenter(
                coroutineScope,
                stringProvider,
                metricsCache,
                bottomNavigationController,
                navigationPresenter,
                downloader,
                contentDownloader::startDownload,
                pluginRequests
        )
    }
    /**
     * Building the pipeline reads getNetworkBanner().isConnected, which forces networkStatusBanner
     * and with it the networkStatus flow object.
     */
    private val contentPipeline by lazy {
        ContentPipeline(
                coroutineScope,
                contentStackFactory.activeContent,
                menuStateStore,
                { getAnalytics() },
                getNetworkBanner().isConnected,
                activityLifecycleMonitor,
                downloadPresenter,
                downloader,
                contentLinker
        )
    }
    /**
     * contentLinker and externalLinker are two separate queues. contentLinker goes to the stack
     * manager and the pipeline, while externalLinker goes to the stack manager and both
     * presenters.
     */
    private val contentLinker by lazy { LinkQueue(coroutineScope) }
    private val externalLinker by lazy { LinkQueue(coroutineScope) }
    private val contentSession by lazy {
        // getSession returns this composite, so the first call builds both contentPipeline and
        // contentStackFactory.
        CompositeContentSession(arrayOf<ContentSession>(contentPipeline, contentStackFactory))
    }
    private val pluginRegistry by lazy {
        PluginRegistry(coroutineScope)
    }
    private val contentAnalytics by lazy {
        // The active index is read through a lambda on each use, so it always reflects the
        // factory's current value.
        ContentAnalytics(
                coroutineScope,
                entryPointStore.analyticsEnabled,
                entryPointStore.viewCounts,
                { contentStackFactory.activeIndex },
                contentStackFactory::updateActiveIndex
        )
    }
    /**
     * This reads the manifest meta-data with its own getApplicationInfo call, so building the
     * tracking config does not depend on appMetaData.
     */
    private val trackingConfig by lazy {
        TrackingConfig(
                { activityLifecycleMonitor },
                context.packageManager.getApplicationInfo(
                        context.packageName,
                        PackageManager.GET_META_DATA
                ).metaData
        )
    }
    private val menuLinksPresenter by lazy {
        // A bound reference reads its receiver when it is created. Building this presenter
        // therefore forces menuLinkHandler, and through it contentPresenter, modalContentPresenter
        // and contentStackFactory.
        val onClickMenuLink = menuLinkHandler::onClickMenuLink
        MenuLinksPresenter(
                coroutineScope,
                stringProvider,
                activityLifecycleMonitor::getActivity,
                onClickMenuLink,
                { getDialogs() },
                { getSession() }
        )
    }
    private val menuLinkHandler by lazy {
        MenuLinkHandler(
                contentPresenter::show,
                modalContentPresenter::show,
                contentStackFactory::addContentRequestToPipelineAtCurrentIndex
        )
    }
    /**
     * Unlike the bound references in menuLinkHandler, these lambdas read contentPresenter and
     * modalContentPresenter only when a request is handed to them. Creating the URL handler
     * therefore does not build either presenter.
     */
    private val urlHandler: UrlHandler by lazy {
        CompositeUrlHandler(
                listOf(
                        InternalUrlHandler(),
                        IntentUrlHandler(context) { request: ContentRequest -> contentPresenter.show(request) },
                        CustomTabUrlHandler(context) { request: ContentRequest -> modalContentPresenter.show(request) },
                        FallbackUrlHandler()
                )
        )
    }
    private val loadingStateFlow by lazy { MutableStateFlow(false) }
    /**
     * emit on this flow suspends until every subscriber has taken the request. With no
     * subscribers, emit returns at once and the request is not kept.
     */
    private val nativePageRequests = MutableSharedFlow<PluginLaunchRequest>()
    /**
     * contentPresenter and modalContentPresenter are separate objects built from the same
     * dependencies. Callers choose one or the other, as menuLinkHandler and urlHandler do for
     * ordinary and modal requests.
     */
    private val contentPresenter by lazy {
        ContentPresenter(
                coroutineScope,
                getNavigator(),
                siteConfig,
                downloader,
                activityLifecycleMonitor::getActivity,
                contentStackManager,
                downloadPresenter,
                externalLinker
        )
    }
    private val modalContentPresenter by lazy {
        ContentPresenter(
                coroutineScope,
                getNavigator(),
                siteConfig,
                downloader,
                activityLifecycleMonitor::getActivity,
                contentStackManager,
                downloadPresenter,
                externalLinker
        )
    }

    /**
     * This block forces entryPointStore and contentPresenter during construction, which reaches
     * many other lazies. Each lazy it reaches is declared above this block, because a lazy whose
     * delegate is declared further down would not be assigned yet when read here. The
     * getDataSource call runs only when a notification event arrives.
     */
    init {
        LocationNotificationHandler(
                entryPointStore.notificationEvents,
                activityLifecycleMonitor::getActivity,
                contentPresenter::show
        ) { event: NotificationEvent ->
            coroutineScope.launch { getDataSource().onNotification(event) }
        }
    }

    /**
     * This is first read when createWebContentHandlers passes it to
     * LazyLoginContentRequestHandler. The connectivity check is wrapped as a suspending lambda for
     * the presenter.
     */
    private val externalLoginContentPresenter by lazy {
        ExternalLoginContentPresenter(
                coroutineScope,
                activityLifecycleMonitor,
                entryPointStore.externalLoginRequests,
                dialogRequests,
                suspend { requireInternetConnectionWithMessage() } as (Continuation<Unit>) -> Any?
        )
    }
    private val sessionManager by lazy {
        SessionManager(
                context,
                coroutineScope,
                getGlobalPreferences(),
                activityLifecycleMonitor::getActivity
        )
    }
    private val contentPipelineHolder by lazy {
        // getDialogs is read at build time. The refresh triggers are one Startup value merged with
        // every RefreshTrigger from appLaunches, and other values in appLaunches are dropped.
        // credentialStore is declared below this lazy, but it is only read when the holder is
        // first built, after construction.
        ContentPipelineHolder(
                coroutineScope,
                entryPointStore,
                contentStackFactory,
                contentPipeline,
                dialogRequests,
                contentPresenter,
                modalContentPresenter,
                pendingDeepLink.filterIsInstance<RenviTro>(),
                sessionManager,
                appMetaData,
                siteConfig,
                menuLinksPresenter,
                getDialogs(),
                menuStateStore,
                networkConnectionStore,
                connectivityQuery,
                menuItemsRepository,
                eventTracker,
                merge(
                        flowOf(RefreshTrigger.Startup),
                        entryPointStore.appLaunches.filterIsInstance<RefreshTrigger>()
                ),
                credentialStore,
                { getSession() }
        )
    }
    /**
     * AppLockManager, AppLockActivityObserver and the AppLockTimeout provider set in stop all
     * receive this same store instance.
     */
    private val appLockStore: AppLockStore by lazy { DefaultAppLockStore() }
    private val pluginResultHandler by lazy {
        // Both lambdas are read at call time, so the handler sees the current loading value and
        // builds contentPipelineHolder only when it first needs it.
        PluginResultHandler(
                coroutineScope,
                { getLoadingState().value },
                { getDataSource() }
        )
    }
    private val credentialStore by lazy {
        CredentialStore(CredentialStorage(context))
    }
    private val pendingUrlHandler by lazy {
        PendingUrlHandler(pendingDeepLink) { url: RenviTro -> redirectToLogin(url) }
    }

    init {
        // The callbacks are global fields on HttpClients. Each assignment replaces whatever was
        // set before, so the most recently constructed instance of this class owns them.
        val callbacks = HttpClients.callbacks
        callbacks.loginRedirectHandler = ::redirectToLogin
        // A 401-style callback clears the cached API responses and asks the store to reload, as
        // loadAppContentAfterSignOut does.
        callbacks.unauthorizedHandler = { loadAppContentAfterSignOut() }
        callbacks.errorHandler = ErrorHandler({ getDialogs() }, { getDialogsFlow() })
        callbacks.offlineHandler = { getNetworkBanner() }
        // This forces pluginResultHandler and pluginRegistry now, so plugin results are observed
        // from startup.
        pluginResultHandler.observePluginResults(getPlugins().pluginResults)
        // Creates the API request runner at startup.
        apiRequestRunner
    }

    private fun createWebContentHandlers(
            contentStack: ContentStack,
            listener: WebContentListener?
    ): WebContentHandlers {
        // One context is shared by every stack handler that createStackHandler makes, by
        // StackContentHandler and by the returned WebContentHandlers.
        val handlerContext = ContentHandlerContext()
        // Each call makes a new handler from the stack. It is called below for the web view
        // handler and is also given to WebContentUiFactory and LazyLoginContentRequestHandler,
        // which can call it again.
        val createStackHandler = { contentStack.createHandler(handlerContext) }
        // A derived flow, so each collector maps every SiteConfig it receives to its web settings.
        val webSettings = siteConfig.map { it.webSettings }
        val requestNativeContent = ::requestNativeContentFromPlugin
        val webContentUiFactory = WebContentUiFactory(
                coroutineScope,
                context,
                urlHandler,
                appMetaData,
                entryPointStore.hello,
                activityLifecycleMonitor,
                contentDownloader,
                createStackHandler,
                listener,
                webSettings,
                requestNativeContent
        )
        // This single instance appears twice in the tree: inside the web view's composite and
        // again on its own in webHandlers.
        val activityContentHandler = ActivityContentHandler(coroutineScope, activityLifecycleMonitor::getActivity, webSettings)
        // listOfNotNull removes the listener handler when no listener is given, so the list has no
        // null entry.
        val webHandlers = CompositeContentHandler(
                listOfNotNull(
                        ConfigurationContentHandler(appMetaData, coroutineScope),
                        SiteContentHandler(appMetaData, entryPointStore.hello, coroutineScope),
                        SystemIntentContentHandler(context),
                        WebViewContentHandler(
                                CompositeContentHandler(listOf(activityContentHandler, createStackHandler())),
                                WebUiProvider(webContentUiFactory)
                        ),
                        LazyLoginContentRequestHandler(
                                context,
                                createStackHandler,
                                webContentUiFactory::createBiometricAuthenticationChallengeUi,
                                coroutineScope,
                                webSettings,
                                externalLoginContentPresenter,
                                urlHandler
                        ),
                        FileContentHandler(context),
                        DownloadContentHandler(contentDownloader::startDownload),
                        activityContentHandler,
                        if (listener != null) ListenerContentHandler(listener) else null,
                        NativeContentHandler(coroutineScope, activityLifecycleMonitor::getActivity, requestNativeContent)
                )
        )
        // These handlers cover native and bridge requests. Unlike the web handlers, they are built
        // around the given contentStack and handlerContext.
        val nativeHandlers = CompositeContentHandler(
                listOf(
                        NativeDownloadHandler(contentDownloader::startDownload),
                        NativePluginHandler(coroutineScope, activityLifecycleMonitor::getActivity, ::requestNativeContentFromPlugin),
                        StackContentHandler(contentStack, handlerContext),
                        CompositeContentHandler(
                                listOf(
                                        DefaultBridgeHandler(),
                                        CallbackBridgeHandler { getSession() },
                                        PassthroughBridgeHandler(),
                                        PageStateChangeBridgeHandler(coroutineScope, pageStateChangeKgoBridgeRenviTro),
                                        LocationBridgeHandler(coroutineScope, locationProvider, activityLifecycleMonitor::getActivity)
                                )
                        ),
                        NativeActivityHandler(coroutineScope, { getPlugins() }, activityLifecycleMonitor::getActivity),
                        NativeFallbackHandler(),
                        NativeIntentHandler(context.applicationContext)
                )
        )
        // The web handlers come before the native handlers in the combined list, and the shared
        // context is returned with them.
        return WebContentHandlers(
                CompositeContentHandler(listOf(webHandlers, nativeHandlers)),
                handlerContext
        )
    }

    private fun openMenuLink(menuLink: MenuLink) {
        // A link without a url gets a UrlRequest built from an empty string rather than null. The
        // source marks the request as coming from the menu.
        val request = PageRequest(
                menuLink,
                UrlRequest(menuLink.url ?: ""),
                source = PageRequest.Source.MENU
        )
        contentStackFactory.open(request)
    }

    private suspend fun showNativePage(request: PageRequest) {
        // The page's URL is converted to a RenviTro and wrapped as a native page launch. The emit
        // can suspend, following the nativePageRequests rules.
        nativePageRequests.emit(PluginLaunchRequest(NativePageLaunch(request.urlRequest.toRenviTro())))
    }

    private fun createLocationRepository(
            config: LocationRequestConfig,
            intervalMillis: Long
    ): LocationProviderLocationRepository {
        // Each call makes a new repository, but every repository shares the single
        // locationProvider.
        return LocationProviderLocationRepository(locationProvider, config, intervalMillis)
    }

    private suspend fun requireInternetConnectionWithMessage(): Boolean {
        // The first call forces connectivityQuery, networkConnectionStore and siteConfig.
        return connectivityQuery.requireInternetConnection(stringProvider)
    }

    private fun createContentStack(isModal: Boolean): ContentStack {
        // Every call makes a new stack, and ContentStackManager receives this function to create
        // them.
        return ContentStack(coroutineScope, isModal)
    }

    private fun redirectToLogin(url: RenviTro) {
        // Login redirects from the HTTP callbacks and from PendingUrlHandler always go to the
        // non-modal presenter.
        contentPresenter.show(ContentRequest(url))
    }

    private suspend fun requestNativeContentFromPlugin(request: WebContentRequest): Any? {
        return pluginRegistry.requestNativeContent(request)
    }

    private suspend fun signOutAppLock(urls: List<String>) {
        // Exists so that AppLockManager can receive a member function reference for signing out of
        // the given URLs.
        signOutOfServices(urls)
    }

    private fun loadAppContentAfterSignOut() {
        // The cached responses under these keys are removed before the session is cleared and the
        // reload flag is set, so whatever reacts to the flag no longer finds them in the cache.
        apiResponseCache.remove(
                "generalApiResponseKey",
                "helloResponseJson",
                "menusResponseJson",
                "messagingRegistrationResponseJson",
                "siteConfigResponseJson",
                "sitesResponseJson",
                "locateSiteResponseJson"
        )
        val store = entryPointStore
        store.currentSession.value = null
        store.reloadRequested.value = true
    }

    override fun start() {
        // Neither object is kept in a field, so calling start twice creates a second pair that
        // uses the same appLockStore.
        AppLockManager(
                context,
                coroutineScope,
                appLockStore,
                activityLifecycleMonitor,
                credentialStore,
                ::signOutAppLock,
                ::loadAppContentAfterSignOut
        )
        AppLockActivityObserver(activityLifecycleMonitor, appLockStore)
    }

    /**
     * The first call builds contentSession, which forces contentPipeline and contentStackFactory.
     */
    override fun getSession(): ContentSession {
        return contentSession
    }

    override fun getLoadingState(): StateFlow<Boolean> {
        return loadingStateFlow
    }

    override fun stop() {
        // These are global settings on AppLockTimeout. The providers are references, so the
        // preferences and the store are read only when AppLockTimeout calls them.
        AppLockTimeout.enabled = true
        AppLockTimeout.scope = coroutineScope
        AppLockTimeout.preferencesProvider = ::getGlobalPreferences
        AppLockTimeout.appLockStoreProvider = { appLockStore }
    }

    override fun getNavigator(): ContentNavigator {
        return contentNavigator
    }

    override fun getAnalytics(): ContentAnalytics {
        return contentAnalytics
    }

    override fun getPlugins(): PluginRegistry {
        return pluginRegistry
    }

    /**
     * The first call builds contentPipelineHolder, which also forces sessionManager,
     * menuLinksPresenter and credentialStore.
     */
    override fun getDataSource(): ContentPipelineHolder {
        return contentPipelineHolder
    }

    /**
     * The first call builds the banner. The network flow it holds starts reading activity status
     * only when collected.
     */
    override fun getNetworkBanner(): NetworkStatusBanner {
        return networkStatusBanner
    }

    override fun getTracking(): TrackingConfig {
        return trackingConfig
    }

    override fun getDialogs(): DialogQueue {
        return dialogQueue
    }

    /**
     * This returns the same unbounded flow that the location permission prompts,
     * navigationPresenter and the login presenter emit into.
     */
    override fun getDialogsFlow(): MutableSharedFlow<Any> {
        return dialogRequests
    }

    override fun getScreenViewModel(): ModuleViewModel {
        return moduleViewModel
    }

    /**
     * This flow has no replay and no buffer, so emitting suspends until current subscribers take
     * the value and is lost if none are subscribed.
     */
    override fun getEvents(): MutableSharedFlow<Any> {
        return navigationEvents
    }

    override fun getKeyboardVisibility(): MutableSharedFlow<Boolean> {
        return keyboardVisibility
    }
}
