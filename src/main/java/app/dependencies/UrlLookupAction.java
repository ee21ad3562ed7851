/*
 * Shared one-argument function that maps a site key to that site's URL through the static
 * SiteInfo.sites map.
 */
package app.dependencies;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import sites.SiteInfo;

public final class UrlLookupAction extends Lambda implements Function1 {
    public static final UrlLookupAction instance = new UrlLookupAction(1);

    @Override
    public final Object invoke(Object value) {
        String key = (String) value;
        Intrinsics.checkNotNullParameter(key, "it");
        SiteInfo info = SiteInfo.sites.get(key);
        // A key missing from the map yields null rather than an exception.
        return info != null ? info.url : null;
    }

    public UrlLookupAction(int arity) {
        super(arity);
    }
}
