/*
 * Zero-argument action that clears the owner's content session and returns Unit.
 */
package app.dependencies;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ClearCacheAction extends Lambda implements Function0 {
    public final EntryPointDependencies owner;

    public ClearCacheAction(EntryPointDependencies entryPointDependencies) {
        super(0);
        this.owner = entryPointDependencies;
    }

    @Override
    public final Object invoke() {
        // The session is looked up on every call rather than captured at construction.
        owner.getSession().clear();
        return Unit.INSTANCE;
    }
}
