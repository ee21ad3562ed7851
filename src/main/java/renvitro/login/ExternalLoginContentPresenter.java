/*
 * Holds the shared state for external login: the loginInProgress flag, the coroutine scope that
 * launches work, and the lifecycle monitor and suspend action that outside code reads. The
 * constructor starts two collectors in the scope. One watches login API responses and the other
 * watches activity results, and each clears the flag whenever it sees an element.
 * ExternalLoginRenviTroContentRequestHandler sets the flag, so the flag stays true from launch
 * until the next response or activity result arrives.
 */
package renvitro.login;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;

import app.lifecycle.ActivityLifecycleMonitor;

/**
 * [loginInProgress] keeps the external login from being launched again while one is running.
 * It is cleared when the login API response or an activity result is emitted.
 */
public final class ExternalLoginContentPresenter {
    public boolean loginInProgress;
    public final CoroutineScope coroutineScope;
    public final ActivityLifecycleMonitor activityLifecycleMonitor;
    public final Function1<Continuation<? super Unit>, Object> loginSuspendAction;

    public ExternalLoginContentPresenter(CoroutineScope coroutineScope, ActivityLifecycleMonitor activityLifecycleMonitor,
            MutableSharedFlow loginApiResponse, MutableSharedFlow activityResult,
            Function1<Continuation<? super Unit>, Object> loginSuspendAction) {
        Intrinsics.checkNotNullParameter(coroutineScope, "coroutineScope");
        Intrinsics.checkNotNullParameter(activityLifecycleMonitor, "activityLifecycleMonitor");
        Intrinsics.checkNotNullParameter(loginApiResponse, "loginApiResponse");
        Intrinsics.checkNotNullParameter(activityResult, "activityResult");
        this.coroutineScope = coroutineScope;
        this.activityLifecycleMonitor = activityLifecycleMonitor;
        this.loginSuspendAction = loginSuspendAction;
        // asSharedFlow gives a read-only view, so the collector can observe the flow but cannot
        // emit into it.
        Flow loginApiResponseFlow = FlowKt.asSharedFlow(loginApiResponse);
        ExternalLoginPresenterStateCollector stateCollector = new ExternalLoginPresenterStateCollector(this, null);
        // launchIn starts collecting at once and keeps running for as long as coroutineScope is
        // active. Elements emitted before collection starts are seen only if the shared flow
        // replays them.
        FlowKt.launchIn(FlowKt.onEach(loginApiResponseFlow, stateCollector), coroutineScope);
        Flow activityResultSourceFlow = FlowKt.asSharedFlow(activityResult);
        // Activity results reach the collector through ActivityResultFlow, built over the
        // read-only view, rather than from the raw shared flow.
        ActivityResultFlow activityResultFlow = new ActivityResultFlow(activityResultSourceFlow);
        ExternalLoginPresenterActivityResultCollector activityResultCollector =
                new ExternalLoginPresenterActivityResultCollector(this, null);
        // This collector has the same lifetime as the one above. If the scope is cancelled,
        // neither collector runs any more, and a flag that is set stays set.
        FlowKt.launchIn(FlowKt.onEach(activityResultFlow, activityResultCollector), coroutineScope);
    }

}
