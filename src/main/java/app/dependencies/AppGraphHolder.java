/*
 * Process-wide holder that builds the single EntryPointDependencies graph on the first getOrCreate
 * call and returns that same instance on every later call.
 */
package app.dependencies;

import kotlin.jvm.internal.Intrinsics;
import welbemex.kurogo.application.KurogoApplication;

public final class AppGraphHolder {
    public static final AppGraphHolder INSTANCE = new AppGraphHolder();
    public static EntryPointDependencies graph;

    /**
     * Synchronized, so two threads racing on the first call cannot both build a graph; once graph
     * is set, the application argument is ignored.
     */
    public final synchronized AppComponent getOrCreate(KurogoApplication application) {
        Intrinsics.checkNotNullParameter(application, "application");
        EntryPointDependencies current = graph;
        if (current != null) return current;
        EntryPointDependencies created = new EntryPointDependencies(application);
        graph = created;
        return created;
    }
}
