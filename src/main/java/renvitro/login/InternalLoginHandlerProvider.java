/*
 * Adapts a ContentRequestHandler factory to the Function0 that LazyKt.lazy takes.
 */
package renvitro.login;

import handlers.ContentRequestHandler;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Creates the wrapped handler on first use.
 */
public final class InternalLoginHandlerProvider extends Lambda implements Function0 {
    public final Function0<ContentRequestHandler> handlerFactory;

    public InternalLoginHandlerProvider(Function0<? extends ContentRequestHandler> handlerFactory) {
        // Arity 0 matches Function0.
        super(0);
        this.handlerFactory = (Function0<ContentRequestHandler>) handlerFactory;
    }

    @Override
    public final Object invoke() {
        // Each call runs the factory again; a single instance comes only from the Lazy that wraps
        // this provider.
        return handlerFactory.invoke();
    }
}
