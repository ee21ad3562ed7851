/*
 * Implements, as a Kotlin suspend lambda, the per-element action that
 * ExternalLoginContentPresenter attaches with onEach to the activity result flow. onEach calls
 * invoke with each ActivityResultEvent and a continuation. invoke creates a fresh instance through
 * create and runs invokeSuspend, which clears the presenter's loginInProgress flag. The event's
 * contents are never read, so every event clears the flag.
 */
package renvitro.login;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import util.ActivityResultEvent;

/**
 * Resets the presenter's in-progress flag whenever an activity result arrives.
 */
@DebugMetadata(c = "welbemex.kurogo.content.requesthandler.renvitro.login.ExternalLoginContentPresenter$3", f = "ExternalLoginContentPresenter.kt", l = {}, m = "invokeSuspend")
public final class ExternalLoginPresenterActivityResultCollector extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ExternalLoginContentPresenter presenter;

    public ExternalLoginPresenterActivityResultCollector(
            ExternalLoginContentPresenter externalLoginContentPresenter,
            Continuation<? super ExternalLoginPresenterActivityResultCollector> $completion
    ) {
        // Arity 2 covers the element and the continuation passed to invoke.
        super(2, (Continuation) $completion);
        this.presenter = externalLoginContentPresenter;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // If $result holds a failed Result, this rethrows its exception; invoke always passes
        // Unit.INSTANCE, so on that path it never throws.
        ResultKt.throwOnFailure($result);

        this.presenter.loginInProgress = false;

        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // The value argument is dropped, and only the presenter is carried into the new instance.
        return (Continuation<Unit>) (Continuation) new ExternalLoginPresenterActivityResultCollector(this.presenter, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // p1 is cast to ActivityResultEvent only for type checking. An element of another type
        // throws ClassCastException here, before the flag is touched.
        return ((ExternalLoginPresenterActivityResultCollector) (Object) create((ActivityResultEvent) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }
}
