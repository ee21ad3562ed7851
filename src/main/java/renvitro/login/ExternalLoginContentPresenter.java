package renvitro.login;

import app.dependencies.ExternalLoginCoroutine;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

import lifecycle.ActivityLifecycleMonitor;

import t9.g1_2;

import w9.k0_2;
import w9.l0_2;
import w9.v0_2;
import w9.y0_2;

/**
 * [loginInProgress] keeps the external login from being launched again while one is running.
 * It is cleared when the login API response or an activity result is emitted.
 */
public final class ExternalLoginContentPresenter {
    public boolean loginInProgress;
    public final CoroutineScope coroutineScope;
    public final ActivityLifecycleMonitor activityLifecycleMonitor;
    public final Function1<Continuation<? super Unit>, Object> loginSuspendAction;

    /**
     * Both collections are started here in coroutineScope, before any handler can read
     * loginInProgress, which starts false.
     */
    public ExternalLoginContentPresenter(g1_2 coroutineScope, ActivityLifecycleMonitor activityLifecycleMonitor,
            v0_2 loginApiResponse, y0_2 activityResult, ExternalLoginCoroutine loginSuspendAction) {
        Intrinsics.checkNotNullParameter(coroutineScope, "coroutineScope");
        Intrinsics.checkNotNullParameter(activityLifecycleMonitor, "activityLifecycleMonitor");
        Intrinsics.checkNotNullParameter(loginApiResponse, "loginApiResponse");
        Intrinsics.checkNotNullParameter(activityResult, "activityResult");
        this.coroutineScope = coroutineScope;
        this.activityLifecycleMonitor = activityLifecycleMonitor;
        // Unlike the other arguments, loginSuspendAction is stored without a null check.
        this.loginSuspendAction = loginSuspendAction;
        k0_2 loginApiResponseFlow = new k0_2(loginApiResponse);
        ExternalLoginPresenterStateCollector stateCollector = new ExternalLoginPresenterStateCollector(this, null);
        a9.d_2.D(new l0_2(loginApiResponseFlow, stateCollector), coroutineScope);
        // Activity results pass through ActivityResultFlow before being collected. Login responses
        // are collected without it.
        k0_2 activityResultSourceFlow = new k0_2(activityResult);
        ActivityResultFlow activityResultFlow = new ActivityResultFlow(activityResultSourceFlow);
        ExternalLoginPresenterActivityResultCollector activityResultCollector =
                new ExternalLoginPresenterActivityResultCollector(this, null);
        a9.d_2.D(new l0_2(activityResultFlow, activityResultCollector), coroutineScope);
    }

}
