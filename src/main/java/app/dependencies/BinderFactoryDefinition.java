/*
 * A Koin definition lambda: given the scope and the parameter holder, it builds and returns a new
 * BinderFactory each time it is invoked.
 */
package app.dependencies;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import viewbinding.BinderFactory;

/**
 * Koin single definition that creates the BinderFactory the screens inject.
 */
public final class BinderFactoryDefinition extends Lambda implements Function2 {
    public BinderFactoryDefinition(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object receiver, Object parameters) {
        // A null scope or parameter holder throws NullPointerException, with the parameter's name,
        // before anything is built.
        Intrinsics.checkNotNullParameter((Scope) receiver, "$this$single");
        Intrinsics.checkNotNullParameter((ParametersHolder) parameters, "it");
        return new BinderFactory();
    }
}
