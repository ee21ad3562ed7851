/*
 * Module body that registers ContentStackFactory as a Koin factory in the root scope, so every
 * lookup runs ContentDefinitionFactory again and returns a new instance. The module's
 * created-at-start flag is not consulted here.
 */
package app.dependencies;

import content.ContentStackFactory;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.instance.FactoryInstanceFactory;
import org.koin.core.module.Module;
import org.koin.core.qualifier.StringQualifier;
import org.koin.core.registry.ScopeRegistry;

public final class FeatureModuleDefinition extends Lambda implements Function1 {
    public static final FeatureModuleDefinition instance = new FeatureModuleDefinition(1);

    @Override
    public final Object invoke(Object receiver) {
        Module module = (Module) receiver;
        Intrinsics.checkNotNullParameter(module, "$this$module");
        Kind kind = Kind.Factory;
        KClass factoryType = Reflection.getOrCreateKotlinClass(ContentStackFactory.class);
        StringQualifier rootQualifier = ScopeRegistry.Companion.getRootScopeQualifier();
        ContentDefinitionFactory definition = ContentDefinitionFactory.instance;
        // Same argument layout as the core singletons: root scope qualifier, primary type, no
        // qualifier, creation body, kind and no secondary types.
        BeanDefinition bean = new BeanDefinition<>(rootQualifier, factoryType, null, definition, kind, CollectionsKt.emptyList(), null);
        // FactoryInstanceFactory keeps no instance, so callers must supply the CoroutineScope and
        // Collection parameters on every lookup.
        module.indexPrimaryType(new FactoryInstanceFactory<>(bean));
        return Unit.INSTANCE;
    }

    public FeatureModuleDefinition(int arity) {
        super(arity);
    }
}
