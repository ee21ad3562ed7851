/*
 * Function reference bound to an EntryPointDependencies that exposes resolveContentRequest as a
 * two-argument function of a request and a continuation.
 */
package app.dependencies;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;
import pipelines.ContentRequest;

public final class SessionContentFunctionRef extends FunctionReferenceImpl implements Function2 {
    @Override
    public final Object invoke(Object request, Object continuation) {
        ContentRequest contentRequest = (ContentRequest) request;
        Continuation cont = (Continuation) continuation;
        // Delegates to the same static resolver as ContentRequestFunctionRef; a suspended marker
        // from it is returned as is.
        return EntryPointDependencies.resolveContentRequest((EntryPointDependencies) receiver, contentRequest, cont);
    }

    public SessionContentFunctionRef(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }
}
