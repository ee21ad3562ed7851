/*
 * Bound function reference that returns the current wall-clock time in milliseconds since the Unix
 * epoch, boxed as a Long.
 */
package app.dependencies;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class CurrentTimeProvider extends FunctionReferenceImpl implements Function0 {
    @Override
    public final Object invoke() {
        ((EntryPointDependencies) receiver).getClass();
        return System.currentTimeMillis();
    }

    public CurrentTimeProvider(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }
}
