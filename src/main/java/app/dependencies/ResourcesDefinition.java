/*
 * Koin single definition body that resolves the Android Context from its scope and wraps that
 * context's Resources in a ResourcesImpl. A failure to resolve Context is rethrown as
 * MissingAndroidContextException, and any throwable from the body leaves unchanged through
 * sneakyThrow.
 */
package app.dependencies;

import android.content.Context;
import android.content.res.Resources;

import org.koin.android.error.MissingAndroidContextException;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import resources.ResourcesImpl;
import org.koin.core.scope.Scope;

public final class ResourcesDefinition extends Lambda implements Function2 {
    public static final ResourcesDefinition instance = new ResourcesDefinition(2);

    @Override
    public final Object invoke(Object receiver, Object parameters) {
        try {
            Scope scope = (Scope) receiver;
            ParametersHolder params = (ParametersHolder) parameters;
            Intrinsics.checkNotNullParameter(scope, "$this$single");
            Intrinsics.checkNotNullParameter(params, "it");
            Context context;
            try {
                // Context comes from the androidContext declaration that StartKoinAction loads
                // before the app modules.
                context = (Context) scope.get(Reflection.getOrCreateKotlinClass(Context.class), null, null);
            } catch (Exception e) {
                // The original exception is dropped; only this message reaches the caller.
                throw new MissingAndroidContextException("Can't resolve Context instance. Please use androidContext() function in your KoinApplication configuration.");
            }
            Resources resources = context.getResources();
            Intrinsics.checkNotNullExpressionValue(resources, "getResources(...)");
            return new ResourcesImpl(resources);
        } catch (Throwable error) {
            // Rethrows the same object, so checked exceptions keep their type without a throws
            // clause.
            throw sneakyThrow(error);
        }
    }

    public ResourcesDefinition(int arity) {
        super(arity);
    }

    /**
     * The cast to T is erased at runtime, so any Throwable passes through unchanged; the
     * RuntimeException return type lets callers write throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
