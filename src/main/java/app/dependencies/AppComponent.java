package app.dependencies;

import cache.CacheStore;
import data.Repository;
import flow.EventFlow;
import flow.ValueFlow;
import images.ImageLoader;
import pipelines.AnalyticsTracker;
import pipelines.ConfigStore;
import pipelines.DataSource;
import pipelines.SessionController;
import presentation.Navigator;

/**
 * Services exposed by the single graph that AppGraphHolder creates, which is an
 * EntryPointDependencies.
 */
public interface AppComponent {
    void start();

    SessionController getSession();

    ValueFlow<Boolean> getLoadingState();

    void stop();

    Navigator getNavigator();

    DataSource getDataSource();

    CacheStore getCache();

    AnalyticsTracker getAnalytics();

    ConfigStore getConfig();

    ImageLoader getImageLoader();

    Repository getRepository();

    EventFlow getEvents();
}
