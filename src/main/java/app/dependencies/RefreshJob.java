/*
 * Bound suspending function reference that switches to the main dispatcher and runs an
 * InternetConnectionCoroutine built for its EntryPointDependencies receiver, returning Unit once
 * that work completes.
 */
package app.dependencies;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

public final class RefreshJob extends FunctionReferenceImpl implements Function1 {
    @Override
    public final Object invoke(Object continuation) {
        Continuation cont = (Continuation) continuation;
        EntryPointDependencies dependencies = (EntryPointDependencies) this.receiver;
        // Throws NullPointerException when the bound receiver is null, before any switch of
        // context.
        dependencies.getClass();
        Object result = BuildersKt.withContext(Dispatchers.getMain(), (scope, c) -> new InternetConnectionCoroutine(dependencies).invoke(c), cont);
        // When withContext suspends, the marker is passed up so the caller suspends too; a
        // completed value is replaced by Unit.
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }

    public RefreshJob(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }
}
