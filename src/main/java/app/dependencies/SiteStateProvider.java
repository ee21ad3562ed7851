/*
 * Zero-argument provider that returns the current SiteState held in the owner's site component.
 */
package app.dependencies;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import site.SiteState;

public final class SiteStateProvider extends Lambda implements Function0 {
    public final EntryPointDependencies owner;

    public SiteStateProvider(EntryPointDependencies entryPointDependencies) {
        super(0);
        this.owner = entryPointDependencies;
    }

    @Override
    public final Object invoke() {
        // The state value is read at call time, with the site component looked up again on each
        // call, so successive calls can return different states.
        return (SiteState) owner.getSiteComponent().siteStates.state.getValue();
    }
}
