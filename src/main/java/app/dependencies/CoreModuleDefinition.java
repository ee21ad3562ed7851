/*
 * Module body that builds one Koin definition per service and indexes each in the module, also
 * marking it for eager creation when the module asks for that. Every block follows one recipe: a
 * BeanDefinition naming the root scope, the service type and its creation body, wrapped in a
 * SingleInstanceFactory so the body runs once and its result is reused.
 */
package app.dependencies;

import api.ApiClient;
import api.CacheClient;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.instance.SingleInstanceFactory;
import org.koin.core.module.Module;
import org.koin.core.qualifier.StringQualifier;
import org.koin.core.registry.ScopeRegistry;
import resources.ResourceProvider;
import viewbinding.BinderFactory;

/**
 * Registers four root-scope singletons: ResourceProvider backed by ResourcesDefinition, ApiClient,
 * CacheClient and the screens' BinderFactory.
 */
public final class CoreModuleDefinition extends Lambda implements Function1 {
    public static final CoreModuleDefinition instance = new CoreModuleDefinition(1);

    @Override
    public final Object invoke(Object receiver) {
        Module module = (Module) receiver;
        Intrinsics.checkNotNullParameter(module, "$this$module");

        // Four singletons: resources, API client, cache client and binder factory
        Kind kind = Kind.Singleton;
        KClass resourcesType = Reflection.getOrCreateKotlinClass(ResourceProvider.class);
        // Every definition is tied to the root scope, so the instances live as long as the Koin
        // application.
        StringQualifier rootQualifier = ScopeRegistry.Companion.getRootScopeQualifier();
        // A shared static body is reused here, whereas the other three blocks construct a new
        // definition object each time this module body runs.
        ResourcesDefinition resourcesDefinition = ResourcesDefinition.instance;
        // Arguments in order: scope qualifier, primary type, no qualifier of its own, creation
        // body, kind and an empty list of secondary types; the last argument is passed as null.
        BeanDefinition resourcesBean = new BeanDefinition<>(rootQualifier, resourcesType, null, resourcesDefinition, kind, CollectionsKt.emptyList(), null);
        // SingleInstanceFactory creates the instance on the first get and returns that same
        // instance afterwards.
        SingleInstanceFactory resourcesFactory = new SingleInstanceFactory<>(resourcesBean);
        // Indexing registers the factory under its type with no qualifier, so scope.get for
        // ResourceProvider reaches it.
        module.indexPrimaryType(resourcesFactory);
        // Read once for all four. When set, each singleton is created at start instead of on its
        // first lookup.
        boolean createdAtStart = module.get_createdAtStart();
        if (createdAtStart) {
            module.getEagerInstances().add(resourcesFactory);
        }

        // Arity 2 matches the scope and parameters that Koin passes to every definition body.
        ApiClientDefinition apiClientDefinition = new ApiClientDefinition(2);
        KClass apiClientType = Reflection.getOrCreateKotlinClass(ApiClient.class);
        BeanDefinition apiClientBean = new BeanDefinition<>(rootQualifier, apiClientType, null, apiClientDefinition, kind, CollectionsKt.emptyList(), null);
        SingleInstanceFactory apiClientFactory = new SingleInstanceFactory<>(apiClientBean);
        module.indexPrimaryType(apiClientFactory);
        if (createdAtStart) {
            module.getEagerInstances().add(apiClientFactory);
        }

        CacheDefinition cacheDefinition = new CacheDefinition(2);
        KClass cacheClientType = Reflection.getOrCreateKotlinClass(CacheClient.class);
        BeanDefinition cacheBean = new BeanDefinition<>(rootQualifier, cacheClientType, null, cacheDefinition, kind, CollectionsKt.emptyList(), null);
        SingleInstanceFactory cacheFactory = new SingleInstanceFactory<>(cacheBean);
        module.indexPrimaryType(cacheFactory);
        if (createdAtStart) {
            module.getEagerInstances().add(cacheFactory);
        }

        // BinderFactoryDefinition supplies the creation body and is built with arity 2, like
        // ApiClientDefinition.
        BinderFactoryDefinition binderFactoryDefinition = new BinderFactoryDefinition(2);
        KClass binderFactoryType = Reflection.getOrCreateKotlinClass(BinderFactory.class);
        BeanDefinition binderFactoryBean = new BeanDefinition<>(rootQualifier, binderFactoryType, null, binderFactoryDefinition, kind, CollectionsKt.emptyList(), null);
        SingleInstanceFactory binderFactoryFactory = new SingleInstanceFactory<>(binderFactoryBean);
        module.indexPrimaryType(binderFactoryFactory);
        if (createdAtStart) {
            module.getEagerInstances().add(binderFactoryFactory);
        }
        // Unit is returned because the body is a Kotlin lambda typed to return Unit.
        return Unit.INSTANCE;
    }

    public CoreModuleDefinition(int arity) {
        super(arity);
    }
}
