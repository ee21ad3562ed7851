/*
 * Implements, as a Kotlin suspend lambda, the per-element action that
 * ExternalLoginContentPresenter attaches with onEach to the login API response flow. For each
 * NetworkResult, invoke creates a fresh instance and runs invokeSuspend, which clears the
 * presenter's loginInProgress flag. The result is never inspected, so success and failure both end
 * the in-progress state.
 */
package renvitro.login;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import network.NetworkResult;

/**
 * Resets the presenter's in-progress flag whenever the login API response emits.
 */
@DebugMetadata(c = "welbemex.kurogo.content.requesthandler.renvitro.login.ExternalLoginContentPresenter$1", f = "ExternalLoginContentPresenter.kt", l = {}, m = "invokeSuspend")
public final class ExternalLoginPresenterStateCollector extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ExternalLoginContentPresenter presenter;

    public ExternalLoginPresenterStateCollector(
            ExternalLoginContentPresenter externalLoginContentPresenter,
            Continuation<? super ExternalLoginPresenterStateCollector> $completion
    ) {
        // Arity 2 covers the NetworkResult element and the continuation.
        super(2, (Continuation) $completion);
        this.presenter = externalLoginContentPresenter;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // This rethrows only if $result is a failed Result; invoke passes Unit.INSTANCE, so here
        // it does not throw.
        ResultKt.throwOnFailure($result);

        this.presenter.loginInProgress = false;

        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // Only the presenter is carried over, and the emitted value is not kept.
        return (Continuation<Unit>) (Continuation) new ExternalLoginPresenterStateCollector(this.presenter, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The cast of p1 to NetworkResult throws ClassCastException for any other element type,
        // and the flag is then left unchanged.
        return ((ExternalLoginPresenterStateCollector) (Object) create((NetworkResult) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }
}
