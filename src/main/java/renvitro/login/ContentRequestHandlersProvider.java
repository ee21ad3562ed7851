/*
 * Builds the set of login content request handlers when invoked as a Function0, capturing at
 * construction everything the handlers need. invoke creates four new handler instances, in a fixed
 * order, wrapped in ContentRequestHandlers. LazyLoginContentRequestHandler passes this provider to
 * LazyKt.lazy, so invoke runs once there. Constructing a handler runs that handler's null checks,
 * so a null presenter, for example, fails when invoke runs rather than when the provider is built.
 */
package renvitro.login;

import android.content.Context;

import api.LoginApiFunction;

import handlers.ContentRequestHandler;
import handlers.ContentRequestHandlers;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.Flow;

import loginapi.LoginApiResult;

import loginparams.LoginParamsHandler;

public final class ContentRequestHandlersProvider extends Lambda implements Function0 {
    public final LoginParamsHandler loginParamsHandler;
    public final Context context;
    public final CoroutineScope coroutineScope;
    /**
     * This is the shape of a Kotlin suspend function taking a String and two String callbacks,
     * with the Continuation as its last argument and an Object result.
     */
    public final Function4<String, Function1<? super String, Unit>, Function1<? super String, Unit>, Continuation<? super LoginApiResult>, Object> loginApiFunction;
    public final Function0<ContentRequestHandler> createWebContentHttpUrlSchemeContentRequestHandler;
    public final ExternalLoginContentPresenter presenter;
    public final Flow<Integer> topNavigationBarThemeBackgroundColor;

    public ContentRequestHandlersProvider(Context context, Function0 createWebContentHttpUrlSchemeContentRequestHandler,
            LoginApiFunction loginApiFunction, CoroutineScope coroutineScope, Flow topNavigationBarThemeBackgroundColor,
            ExternalLoginContentPresenter presenter, LoginParamsHandler loginParamsHandler) {
        // Arity 0 matches Function0: invoke takes no arguments.
        super(0);
        this.loginParamsHandler = loginParamsHandler;
        this.context = context;
        this.coroutineScope = coroutineScope;
        // This cast succeeds only if the object passed in implements Function4; otherwise the
        // constructor throws ClassCastException.
        this.loginApiFunction = (Function4) loginApiFunction;
        this.createWebContentHttpUrlSchemeContentRequestHandler = createWebContentHttpUrlSchemeContentRequestHandler;
        this.presenter = presenter;
        this.topNavigationBarThemeBackgroundColor = topNavigationBarThemeBackgroundColor;
    }

    @Override
    public final Object invoke() {
        // Each call creates fresh handlers, and the list keeps the array order: app-package
        // scheme, login API, internal login, then external login. The same loginParamsHandler
        // instance is shared by the first two handlers.
        return new ContentRequestHandlers(ArraysKt.asList(new ContentRequestHandler[]{
                new AppPackageSchemeLoginRenviTroContentRequestHandler(loginParamsHandler),
                new LoginApiRenviTroContentRequestHandler(context, coroutineScope, loginParamsHandler,
                        loginApiFunction),
                new InternalLoginRenviTroContentRequestHandler(createWebContentHttpUrlSchemeContentRequestHandler),
                new ExternalLoginRenviTroContentRequestHandler(presenter, context, topNavigationBarThemeBackgroundColor)}));
    }
}
