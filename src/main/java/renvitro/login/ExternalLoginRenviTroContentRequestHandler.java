/*
 * Handles plain-URL requests that carry the _kgologin_action parameter and are not custom KGO URLs
 * by starting an external login through the shared ExternalLoginContentPresenter.
 * handleContentRequest checks and sets the presenter's loginInProgress flag while holding the
 * presenter's lock. It launches ExternalLoginLaunchAction in the presenter's scope and reports the
 * request consumed. If a login is already running, it passes the request on with the
 * LoginInProgress reason instead. The flag is cleared later by the presenter's collectors.
 */
package renvitro.login;

import android.content.Context;

import app.content.ContentRequest;

import customurls.CustomKgoUrls;

import handlers.ContentRequestHandler;

import renvitro.RenviTro;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.Flow;

import logging.Logger;

import results.ContentRequestHandlerResult;
import results.NextHandlerReason;

public final class ExternalLoginRenviTroContentRequestHandler implements ContentRequestHandler {
    /**
     * Every external login request shares this presenter, and its monitor guards the check-and-set
     * of loginInProgress.
     */
    public final ExternalLoginContentPresenter presenter;
    public final Context context;
    public final Flow<Integer> topNavigationBarThemeBackgroundColor;

    public ExternalLoginRenviTroContentRequestHandler(ExternalLoginContentPresenter externalLoginContentPresenter,
            Context context, Flow<Integer> topNavigationBarThemeBackgroundColor) {
        Intrinsics.checkNotNullParameter(externalLoginContentPresenter, "externalLoginContentPresenter");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(topNavigationBarThemeBackgroundColor, "topNavigationBarThemeBackgroundColor");
        this.presenter = externalLoginContentPresenter;
        this.context = context;
        this.topNavigationBarThemeBackgroundColor = topNavigationBarThemeBackgroundColor;
    }

    @Override
    public final boolean canHandleContentRequest(ContentRequest contentRequest) {
        Intrinsics.checkNotNullParameter(contentRequest, "contentRequest");
        RenviTro renviTro = contentRequest.renviTro;
        // The custom-URL test is the inverse of the one in
        // InternalLoginRenviTroContentRequestHandler, so the two never accept the same URL.
        boolean canHandle = renviTro.isPlainUrl() && renviTro.hasParam("_kgologin_action") && !CustomKgoUrls.isCustomRenviTro(renviTro);
        Logger.INSTANCE.v("canHandleContentRequest: " + canHandle);
        return canHandle;
    }

    @Override
    public final ContentRequestHandlerResult handleContentRequest(ContentRequest contentRequest) {
        ExternalLoginContentPresenter presenter = this.presenter;
        RenviTro loginRenviTro = contentRequest.renviTro;
        Context context = this.context;
        Flow<Integer> themeBackgroundColor = this.topNavigationBarThemeBackgroundColor;
        launched: {
            // Locking the presenter makes the test and the set one step for callers that lock it.
            // If two requests arrive together, the first sets the flag and launches, and the
            // second sees true and is passed on.
            synchronized (presenter) {
                // These checks run before the flag is set, so a null argument throws while
                // loginInProgress is still false.
                Intrinsics.checkNotNullParameter(loginRenviTro, "loginRenviTro");
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(themeBackgroundColor, "topNavigationBarThemeBackgroundColor");
                if (!presenter.loginInProgress) {
                    presenter.loginInProgress = true;
                    // CoroutineStart.DEFAULT schedules the action instead of running it inline, so
                    // this method returns Consume before the login completes.
                    // EmptyCoroutineContext leaves the scope's own context unchanged.
                    BuildersKt.launch(presenter.coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                            new ExternalLoginLaunchAction(presenter, loginRenviTro, context, themeBackgroundColor, null));
                    // Breaking out of the labeled block skips the NextHandler return and reaches
                    // Consume.
                    break launched;
                }
            }
            // A login is already running, so let the next handler take the request.
            return new ContentRequestHandlerResult.NextHandler(contentRequest, NextHandlerReason.LoginInProgress.INSTANCE);
        }
        return ContentRequestHandlerResult.Consume.INSTANCE;
    }

}
