/*
 * Koin single definition body that null-checks its scope and parameters and returns a new
 * CacheClient; the wrapping SingleInstanceFactory keeps that first result.
 */
package app.dependencies;

import api.CacheClient;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class CacheDefinition extends Lambda implements Function2 {
    @Override
    public final Object invoke(Object receiver, Object parameters) {
        Scope scope = (Scope) receiver;
        ParametersHolder params = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(params, "it");
        // No other definition is resolved from the scope here.
        return new CacheClient();
    }

    public CacheDefinition(int arity) {
        super(arity);
    }
}
