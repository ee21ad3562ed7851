/*
 * Recognises plain-URL content requests whose URL begins with the UrlSchemes.PLAIN_URL_NO_TABS
 * prefix and turns them into LoginParams for the injected LoginParamsHandler.
 * canHandleContentRequest only decides and logs its answer. handleContentRequest then builds the
 * parameters from the request's own renviTro and the pipeline result's renviTro, hands them off,
 * and reports the request as consumed.
 */
package renvitro.login;

import app.content.ContentRequest;
import app.pipelines.PipelineResult;

import handlers.ContentRequestHandler;

import renvitro.BaseRenviTro;
import renvitro.RenviTro;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import logging.Logger;

import loginparams.LoginParams;
import loginparams.LoginParamsHandler;

import loginurls.LoginKgoUrls;

import results.ContentRequestHandlerResult;

import schemes.UrlSchemes;

public final class AppPackageSchemeLoginRenviTroContentRequestHandler implements ContentRequestHandler {
    public final LoginParamsHandler loginParamsHandler;

    public AppPackageSchemeLoginRenviTroContentRequestHandler(LoginParamsHandler loginParamsHandler) {
        Intrinsics.checkNotNullParameter(loginParamsHandler, "loginParamsHandler");
        this.loginParamsHandler = loginParamsHandler;
    }

    @Override
    public final boolean canHandleContentRequest(ContentRequest contentRequest) {
        Intrinsics.checkNotNullParameter(contentRequest, "contentRequest");
        BaseRenviTro renviTro = contentRequest.renviTro;
        boolean canHandle;
        // A request that is not a plain URL, or whose URL string is null, is rejected before the
        // prefix test runs.
        if (renviTro.isPlainUrl()) {
            String url = renviTro.getUrlString();
            if (url != null) {
                // The false argument turns ignoreCase off, so the match is case-sensitive: a URL
                // that differs from the prefix only in letter case is not accepted.
                canHandle = StringsKt.startsWith(url, UrlSchemes.PLAIN_URL_NO_TABS, false);
            } else {
                canHandle = false;
            }
        } else {
            canHandle = false;
        }
        Logger.INSTANCE.v("canHandleContentRequest: " + canHandle);
        return canHandle;
    }

    @Override
    public final ContentRequestHandlerResult handleContentRequest(ContentRequest contentRequest) {
        PipelineResult pipelineResult = contentRequest.pipelineResult;
        // pipelineRenviTro is null when the request carries no pipeline result, and
        // LoginParams.create receives that null unchanged.
        RenviTro pipelineRenviTro = pipelineResult != null ? pipelineResult.getRenviTro() : null;
        RenviTro renviTro = contentRequest.renviTro;
        Intrinsics.checkNotNullParameter(renviTro, "renviTro");
        LoginParams loginParams = LoginParams.Companion.create(LoginKgoUrls.getLoginBaseRenviTro(renviTro), pipelineRenviTro);
        loginParamsHandler.handle(loginParams);
        // Consume is returned in every case, after the handler has been called.
        return ContentRequestHandlerResult.Consume.INSTANCE;
    }

}
