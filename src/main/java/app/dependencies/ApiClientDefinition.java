/*
 * Koin single definition body that null-checks its scope and parameters and then builds a new
 * ApiClient without reading either of them.
 */
package app.dependencies;

import api.ApiClient;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class ApiClientDefinition extends Lambda implements Function2 {
    public ApiClientDefinition(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object receiver, Object parameters) {
        Scope scope = (Scope) receiver;
        ParametersHolder params = (ParametersHolder) parameters;
        // When Koin passes null, these names appear in the NullPointerException message.
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(params, "it");
        // Each call returns a new object; the SingleInstanceFactory that wraps this body is what
        // shares a single instance.
        return new ApiClient();
    }
}
