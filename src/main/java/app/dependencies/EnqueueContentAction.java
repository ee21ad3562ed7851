/*
 * Two-argument callback that enqueues a content request at the given position in the owner's
 * content pipeline, passing true as the third argument on every call.
 */
package app.dependencies;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import pipelines.ContentRequest;

public final class EnqueueContentAction extends Lambda implements Function2 {
    public final EntryPointDependencies owner;

    public EnqueueContentAction(EntryPointDependencies entryPointDependencies) {
        super(2);
        this.owner = entryPointDependencies;
    }

    @Override
    public final Object invoke(Object index, Object request) {
        // Any Number is accepted and converted by intValue; for example, a Long 3 becomes index 3.
        int intValue = ((Number) index).intValue();
        ContentRequest contentRequest = (ContentRequest) request;
        // The index is unboxed before this check, so a null index fails first, with
        // NullPointerException.
        Intrinsics.checkNotNullParameter(contentRequest, "contentRequest");
        owner.getContentPipeline().enqueue(intValue, contentRequest, true);
        return Unit.INSTANCE;
    }
}
