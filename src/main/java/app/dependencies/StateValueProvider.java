/*
 * Zero-argument provider that returns the current value of the owner's repository state as a
 * RepositoryState.
 */
package app.dependencies;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import model.RepositoryState;

public final class StateValueProvider extends Lambda implements Function0 {
    public final EntryPointDependencies owner;

    public StateValueProvider(EntryPointDependencies entryPointDependencies) {
        super(0);
        this.owner = entryPointDependencies;
    }

    @Override
    public final Object invoke() {
        // The repository is fetched from the owner on every call, so the value read is the one
        // current at that moment.
        return (RepositoryState) owner.getRepository().state.getValue();
    }
}
