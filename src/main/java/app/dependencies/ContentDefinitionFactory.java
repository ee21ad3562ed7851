/*
 * Koin factory body that builds a new ContentStackFactory on every request, from two
 * caller-supplied parameters plus the ApiClient resolved from the same scope. Callers must pass
 * the parameters in order: a CoroutineScope first, then a Collection.
 */
package app.dependencies;

import java.util.Collection;

import api.ApiClient;
import content.ContentStackFactory;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class ContentDefinitionFactory extends Lambda implements Function2 {
    public static final ContentDefinitionFactory instance = new ContentDefinitionFactory(2);

    @Override
    public final Object invoke(Object receiver, Object parameters) {
        Scope koinScope = (Scope) receiver;
        ParametersHolder params = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(koinScope, "$this$factory");
        Intrinsics.checkNotNullParameter(params, "<name for destructuring parameter 0>");
        // Index 0 must hold a CoroutineScope and index 1 a Collection; a missing or mistyped entry
        // makes elementAt fail.
        CoroutineScope coroutineScope = params.elementAt(0, Reflection.getOrCreateKotlinClass(CoroutineScope.class));
        Collection collection = params.elementAt(1, Reflection.getOrCreateKotlinClass(Collection.class));
        // The ApiClient lookup passes no qualifier and no parameters, so it finds the unqualified
        // ApiClient definition.
        return new ContentStackFactory(coroutineScope, koinScope.get(Reflection.getOrCreateKotlinClass(ApiClient.class), null, null), collection);
    }

    public ContentDefinitionFactory(int arity) {
        super(arity);
    }
}
