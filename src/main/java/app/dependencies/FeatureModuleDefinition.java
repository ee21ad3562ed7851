package app.dependencies;

import content.ContentStackFactory;
import definition.BeanDefinition;
import definition.Kind;
import instance.FactoryInstanceFactory;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import modules.Module;
import qualifier.StringQualifier;
import registry.ScopeRegistry;

/**
 * Registers ContentStackFactory as a Koin factory, so each lookup builds a new instance from the
 * parameters the caller supplies.
 */
public final class FeatureModuleDefinition extends Lambda implements Function1 {
    public static final FeatureModuleDefinition instance = new FeatureModuleDefinition(1);

    @Override
    public final Object invoke(Object receiver) {
        Module module = (Module) receiver;
        Intrinsics.checkNotNullParameter(module, "$this$module");
        Kind kind = Kind.Factory;
        KClass factoryType = Reflection.getOrCreateKotlinClass(ContentStackFactory.class);
        StringQualifier rootQualifier = ScopeRegistry.rootScopeQualifier;
        ContentDefinitionFactory definition = ContentDefinitionFactory.instance;
        BeanDefinition bean = new BeanDefinition<>(rootQualifier, factoryType, definition, kind);
        // Factory definitions are not created eagerly, so createdAtStart is not checked here,
        // unlike in CoreModuleDefinition.
        module.indexPrimaryType(new FactoryInstanceFactory<>(bean));
        return Unit.INSTANCE;
    }

    public FeatureModuleDefinition(int arity) {
        super(arity);
    }
}
