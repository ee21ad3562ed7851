/*
 * One-argument callback that passes a pipeline result to the owner's presenter to show, then
 * returns Unit.
 */
package app.dependencies;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.pipelines.PipelineResult;

public final class ForwardRequestAction extends Lambda implements Function1 {
    public final EntryPointDependencies owner;

    public ForwardRequestAction(EntryPointDependencies entryPointDependencies) {
        super(1);
        this.owner = entryPointDependencies;
    }

    @Override
    public final Object invoke(Object value) {
        PipelineResult result = (PipelineResult) value;
        // A null result fails here with NullPointerException, before the presenter is touched.
        Intrinsics.checkNotNullParameter(result, "it");
        // The presenter is read from the owner on every call rather than cached.
        owner.getPresenter().show(result);
        return Unit.INSTANCE;
    }
}
