/*
 * Zero-argument function bound to an EntryPointDependencies that returns the value held by its
 * apiResponseCache each time it is called.
 */
package app.dependencies;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import site.ApiCache;

public final class ApiCacheProvider extends Lambda implements Function0 {
    public final EntryPointDependencies owner;

    public ApiCacheProvider(EntryPointDependencies entryPointDependencies) {
        super(0);
        this.owner = entryPointDependencies;
    }

    @Override
    public final Object invoke() {
        // The result is cast to ApiCache, so a value of any other type fails here with
        // ClassCastException.
        return (ApiCache) owner.apiResponseCache.getValue();
    }
}
