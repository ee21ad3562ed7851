/*
 * Bound function reference that turns a request event into a ContentRequest for the event's URL
 * and routes it to the first available destination: the main presenter if it holds a fragment,
 * otherwise the static content presenter if it holds one, otherwise the content pipeline.
 */
package app.dependencies;

import common.RequestParams;
import events.RequestEvent;
import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import pipelines.ContentRequest;
import presentation.PresenterHolder;

public final class RequestHandler extends FunctionReferenceImpl implements Function1 {
    @Override
    public final Object invoke(Object value) {
        RequestEvent event = (RequestEvent) value;
        Intrinsics.checkNotNullParameter(event, "p0");
        EntryPointDependencies dependencies = (EntryPointDependencies) this.receiver;
        dependencies.getClass();
        String sourceUrl = event.getUrl();
        // A request event without a URL fails here with NullPointerException, so callers must
        // supply one.
        Intrinsics.checkNotNull(sourceUrl);
        ContentRequest request = new ContentRequest(
                event,
                new RequestParams(sourceUrl, null, null, false, 30),
                null,
                null,
                null,
                124
        );
        if (dependencies.getPresenter().fragment != null) {
            dependencies.getPresenter().show(request);
        } else {
            Lazy presenterLazy = dependencies.staticContentPresenterLazy;
            // Reading the lazy value creates the static presenter on first use, even when the
            // request ends up in the pipeline.
            if (((PresenterHolder) presenterLazy.getValue()).fragment != null) {
                ((PresenterHolder) presenterLazy.getValue()).show(request);
            } else {
                // When neither presenter is showing a fragment, the request is submitted to the
                // pipeline instead of being displayed.
                dependencies.getContentPipeline().submit(request);
            }
        }
        return Unit.INSTANCE;
    }

    public RequestHandler(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }
}
