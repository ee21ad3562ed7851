/*
 * Wraps all the login handlers behind one ContentRequestHandler and builds them only when a
 * request first needs them. The constructor checks its parameters and hands them to a
 * ContentRequestHandlersProvider inside a synchronized Lazy. canHandleContentRequest filters out
 * non-plain-URL requests before touching the Lazy. handleContentRequest forwards to the same built
 * ContentRequestHandlers.
 */
package renvitro.login;

import android.content.Context;

import api.LoginApiFunction;

import app.content.ContentRequest;

import handlers.ContentRequestHandler;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.Flow;

import loginparams.LoginParamsHandler;

import results.ContentRequestHandlerResult;

/**
 * Creates the login content request handlers only when they are first needed.
 */
public final class LazyLoginContentRequestHandler implements ContentRequestHandler {
    public final Lazy lazyHandler;

    public LazyLoginContentRequestHandler(Context context, Function0 createWebContentHttpUrlSchemeContentRequestHandler,
            LoginApiFunction loginApiFunction, CoroutineScope coroutineScope, Flow topNavigationBarThemeBackgroundColor,
            ExternalLoginContentPresenter presenter, LoginParamsHandler loginParamsHandler) {
        // These checks run at construction, so a null value among these five fails immediately
        // rather than on first use of the Lazy.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(coroutineScope, "coroutineScope");
        Intrinsics.checkNotNullParameter(createWebContentHttpUrlSchemeContentRequestHandler,
                "createWebContentHttpUrlSchemeContentRequestHandler");
        Intrinsics.checkNotNullParameter(loginParamsHandler, "loginParamsHandler");
        Intrinsics.checkNotNullParameter(topNavigationBarThemeBackgroundColor, "topNavigationBarThemeBackgroundColor");
        lazyHandler = LazyKt.lazy(new ContentRequestHandlersProvider(context, createWebContentHttpUrlSchemeContentRequestHandler,
                loginApiFunction, coroutineScope, topNavigationBarThemeBackgroundColor, presenter, loginParamsHandler));
    }

    @Override
    public final boolean canHandleContentRequest(ContentRequest contentRequest) {
        Intrinsics.checkNotNullParameter(contentRequest, "contentRequest");
        // A non-plain-URL request is rejected without creating the handlers, because && skips
        // getValue.
        return contentRequest.renviTro.isPlainUrl() && ((ContentRequestHandler) lazyHandler.getValue()).canHandleContentRequest(contentRequest);
    }

    @Override
    public final ContentRequestHandlerResult handleContentRequest(ContentRequest contentRequest) {
        // getValue builds the handlers here too if canHandleContentRequest was never called first.
        return ((ContentRequestHandler) lazyHandler.getValue()).handleContentRequest(contentRequest);
    }
}
