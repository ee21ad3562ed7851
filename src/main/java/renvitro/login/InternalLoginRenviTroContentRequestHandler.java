/*
 * Handles plain-URL requests that carry the _kgologin_action parameter, are custom KGO URLs, and
 * are also accepted by a lazily created web-content handler. The request is rewritten and then
 * forwarded to that handler. The application URL is resolved using the pipeline's application id,
 * a ParsedRenviTro is built from it with the KgoUrlCreator functions, and the request's renviTro
 * and meta appId are replaced. The pipelineResult is kept. If KgoUrlCreator has not been set up,
 * the method throws instead.
 */
package renvitro.login;

import app.content.ContentRequest;
import app.pipelines.PipelineResult;

import common.ContentRequestMeta;

import core.KgoUrlCreator;

import customurls.CustomKgoUrls;

import handlers.ContentRequestHandler;

import renvitro.BaseRenviTro;
import renvitro.RenviTro;
import renvitro.ParsedRenviTro;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import logging.Logger;

import results.ContentRequestHandlerResult;

public final class InternalLoginRenviTroContentRequestHandler implements ContentRequestHandler {
    public final Lazy lazyHandler;

    public InternalLoginRenviTroContentRequestHandler(
            Function0<? extends ContentRequestHandler> createWebContentHttpUrlSchemeContentRequestHandler) {
        Intrinsics.checkNotNullParameter(createWebContentHttpUrlSchemeContentRequestHandler,
                "createWebContentHttpUrlSchemeContentRequestHandler");
        // LazyKt.lazy with a single initializer is synchronized, so the factory runs at most once
        // even when several threads ask for the handler.
        lazyHandler = LazyKt.lazy(new InternalLoginHandlerProvider(createWebContentHttpUrlSchemeContentRequestHandler));
    }

    @Override
    public final boolean canHandleContentRequest(ContentRequest contentRequest) {
        Intrinsics.checkNotNullParameter(contentRequest, "contentRequest");
        RenviTro renviTro;
        // The wrapped handler is asked first, so the first call creates it even for a URL that the
        // later tests reject. Because && short-circuits, renviTro is assigned only after that
        // check passes.
        boolean canHandle = ((ContentRequestHandler) lazyHandler.getValue()).canHandleContentRequest(contentRequest)
                && (renviTro = contentRequest.renviTro).isPlainUrl() && renviTro.hasParam("_kgologin_action")
                && CustomKgoUrls.isCustomRenviTro(renviTro);
        Logger.INSTANCE.v("canHandleContentRequest: " + canHandle);
        return canHandle;
    }

    @Override
    public final ContentRequestHandlerResult handleContentRequest(ContentRequest contentRequest) {
        try {
            ContentRequestHandler handler = (ContentRequestHandler) lazyHandler.getValue();
            ParsedRenviTro parsedRenviTro = null;
            PipelineResult pipelineResult = contentRequest.pipelineResult;
            BaseRenviTro pipelineRenviTro;
            String applicationId;
            // applicationId is null when there is no pipeline result or when the pipeline result
            // has no renviTro.
            if (pipelineResult != null && (pipelineRenviTro = pipelineResult.getRenviTro()) != null) {
                applicationId = pipelineRenviTro.getApplicationId();
            } else {
                applicationId = null;
            }
            RenviTro renviTro = contentRequest.renviTro;
            String resolvedUrl = CustomKgoUrls.resolveApplicationUrl(renviTro, applicationId);
            // The KGO URL creator's functions are only set once it has been initialised.
            Function0 settings = KgoUrlCreator.settings;
            if (settings != null) {
                Function0 baseUrl = KgoUrlCreator.baseUrl;
                if (baseUrl != null) {
                    // A null resolvedUrl leaves parsedRenviTro null, and the original renviTro is
                    // then forwarded unchanged.
                    if (resolvedUrl != null) {
                        Function0 getApplicationId = KgoUrlCreator.getApplicationId;
                        if (getApplicationId == null) {
                            // This call always throws, so the throw null below is never reached;
                            // it is there only so the method compiles.
                            Intrinsics.throwUninitializedPropertyAccessException("getApplicationId");
                            throw null;
                        }
                        parsedRenviTro = new ParsedRenviTro(resolvedUrl, settings, baseUrl, getApplicationId);
                    }
                    RenviTro finalRenviTro = parsedRenviTro == null ? renviTro : parsedRenviTro;
                    ContentRequestMeta meta = contentRequest.meta;
                    String appId;
                    // The app id comes from the ParsedRenviTro when it resolves one. If there is
                    // no parsed URL, or it resolves null, the request's existing meta.appId is
                    // used.
                    if (parsedRenviTro == null || (appId = parsedRenviTro.getResolvedAppId()) == null) {
                        appId = contentRequest.meta.appId;
                    }
                    // copy replaces the URL and meta's appId; pipelineResult is kept.
                    return handler.handleContentRequest(contentRequest.copy(finalRenviTro,
                            meta.copy(appId), contentRequest.pipelineResult));
                }
            }
            // Reached only when settings or baseUrl is still null.
            throw new Exception("RenviTroCreator.init() must be called before calling create()");
        } catch (Throwable thrown) {
            // rethrow's unchecked cast is erased at runtime, so the original Throwable propagates
            // unwrapped, including the checked Exception above. The throw keyword only satisfies
            // the compiler, because rethrow never returns.
            throw rethrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
