/*
 * Bound function reference that runs execute on its RequestGateway receiver, so the gateway's
 * suspending call can be passed around as a one-argument function of the continuation.
 */
package app.dependencies;

import gateway.RequestGateway;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class DataSourceFunctionRef extends FunctionReferenceImpl implements Function1 {
    @Override
    public final Object invoke(Object continuation) {
        Continuation cont = (Continuation) continuation;
        // The result, which may be the suspended marker, is returned to the caller unchanged.
        return ((RequestGateway) receiver).execute(cont);
    }

    public DataSourceFunctionRef(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }
}
