/*
 * Contract for the application-wide object graph handed out by AppGraphHolder: start and stop
 * bracket its lifetime, plain getters supply the long-lived collaborators, and the flow getters
 * expose a read-only loading StateFlow plus MutableSharedFlow channels that callers can both emit
 * to and collect from.
 */
package app.dependencies;

import app.content.ContentAnalytics;
import app.content.ContentPipelineHolder;
import app.content.ContentSession;
import app.content.NetworkStatusBanner;
import app.menu.DialogQueue;
import app.plugins.PluginRegistry;
import app.presentation.ContentNavigator;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.StateFlow;
import viewmodel.ModuleViewModel;

public interface AppComponent {
    void start();

    ContentSession getSession();

    StateFlow<Boolean> getLoadingState();

    void stop();

    ContentNavigator getNavigator();

    ContentPipelineHolder getDataSource();

    PluginRegistry getPlugins();

    ContentAnalytics getAnalytics();

    NetworkStatusBanner getNetworkBanner();

    TrackingConfig getTracking();

    ModuleViewModel getScreenViewModel();

    MutableSharedFlow<Object> getEvents();

    DialogQueue getDialogs();

    MutableSharedFlow<Object> getDialogsFlow();

    MutableSharedFlow<Boolean> getKeyboardVisibility();
}
