/*
 * Bound function reference that forwards a content request and its continuation to
 * EntryPointDependencies.resolveContentRequest on the bound receiver, so suspending code can call
 * that resolver as a two-argument function.
 */
package app.dependencies;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;
import pipelines.ContentRequest;

public final class ContentRequestFunctionRef extends FunctionReferenceImpl implements Function2 {
    @Override
    public final Object invoke(Object request, Object continuation) {
        ContentRequest contentRequest = (ContentRequest) request;
        Continuation cont = (Continuation) continuation;
        // The receiver is the object bound at construction; the result, which may be the
        // coroutine-suspended marker, is passed back unchanged.
        return EntryPointDependencies.resolveContentRequest((EntryPointDependencies) receiver, contentRequest, cont);
    }

    public ContentRequestFunctionRef(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }
}
