/*
 * One-argument callback that submits a pipeline result to the owner's content pipeline and returns
 * Unit.
 */
package app.dependencies;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.pipelines.PipelineResult;

public final class DispatchContentAction extends Lambda implements Function1 {
    public final EntryPointDependencies owner;

    public DispatchContentAction(EntryPointDependencies entryPointDependencies) {
        super(1);
        this.owner = entryPointDependencies;
    }

    @Override
    public final Object invoke(Object value) {
        PipelineResult result = (PipelineResult) value;
        // A null result fails here with NullPointerException, before anything reaches the
        // pipeline.
        Intrinsics.checkNotNullParameter(result, "it");
        // The pipeline is fetched from the owner on every call.
        owner.getContentPipeline().submit(result);
        return Unit.INSTANCE;
    }
}
