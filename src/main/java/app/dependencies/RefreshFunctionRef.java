/*
 * A function reference object for Refresher.refresh, taking the continuation as its one argument.
 */
package app.dependencies;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import refresh.Refresher;

/**
 * Bound reference calling refresh on a Refresher receiver, passing the continuation through.
 */
public final class RefreshFunctionRef extends FunctionReferenceImpl implements Function1 {
    @Override
    public final Object invoke(Object continuation) {
        Continuation cont = (Continuation) continuation;
        // The receiver captured at construction gets the call. Its result goes straight back, and
        // it may be the coroutine suspension marker.
        return ((Refresher) receiver).refresh(cont);
    }

    public RefreshFunctionRef(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }
}
