package app.dependencies;

import api.ApiClient;
import api.CacheClient;
import definition.BeanDefinition;
import definition.Kind;
import instance.SingleInstanceFactory;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import modules.Module;
import qualifier.StringQualifier;
import registry.ScopeRegistry;
import resources.ResourceProvider;

/**
 * Registers three root-scope singletons: ResourceProvider backed by ResourcesDefinition, ApiClient
 * and CacheClient.
 */
public final class CoreModuleDefinition extends Lambda implements Function1 {
    public static final CoreModuleDefinition instance = new CoreModuleDefinition(1);

    @Override
    public final Object invoke(Object receiver) {
        Module module = (Module) receiver;
        Intrinsics.checkNotNullParameter(module, "$this$module");

        // Three singletons: resources, API client and cache client
        Kind kind = Kind.Singleton;
        KClass resourcesType = Reflection.getOrCreateKotlinClass(ResourceProvider.class);
        StringQualifier rootQualifier = ScopeRegistry.rootScopeQualifier;
        ResourcesDefinition resourcesDefinition = ResourcesDefinition.instance;
        BeanDefinition resourcesBean = new BeanDefinition<>(rootQualifier, resourcesType, resourcesDefinition, kind);
        SingleInstanceFactory resourcesFactory = new SingleInstanceFactory<>(resourcesBean);
        // Each factory is indexed under its primary type only, so other modules find it by that
        // type alone.
        module.indexPrimaryType(resourcesFactory);
        // Read once for all three. When set, each singleton is created at start instead of on its
        // first lookup.
        boolean createdAtStart = module.createdAtStart;
        if (createdAtStart) {
            module.eagerInstances.add(resourcesFactory);
        }

        // A new ApiClientDefinition is built here, unlike the shared ResourcesDefinition.instance.
        ApiClientDefinition apiClientDefinition = new ApiClientDefinition(2);
        KClass apiClientType = Reflection.getOrCreateKotlinClass(ApiClient.class);
        BeanDefinition apiClientBean = new BeanDefinition<>(rootQualifier, apiClientType, apiClientDefinition, kind);
        SingleInstanceFactory apiClientFactory = new SingleInstanceFactory<>(apiClientBean);
        module.indexPrimaryType(apiClientFactory);
        if (createdAtStart) {
            module.eagerInstances.add(apiClientFactory);
        }

        CacheDefinition cacheDefinition = new CacheDefinition(2);
        KClass cacheClientType = Reflection.getOrCreateKotlinClass(CacheClient.class);
        BeanDefinition cacheBean = new BeanDefinition<>(rootQualifier, cacheClientType, cacheDefinition, kind);
        SingleInstanceFactory cacheFactory = new SingleInstanceFactory<>(cacheBean);
        module.indexPrimaryType(cacheFactory);
        if (createdAtStart) {
            module.eagerInstances.add(cacheFactory);
        }
        return Unit.INSTANCE;
    }

    public CoreModuleDefinition(int arity) {
        super(arity);
    }
}
