/*
 * Static holders for the Koin modules: the core and feature modules are built first, and modules
 * lists one top-level module that includes both.
 */
package app.dependencies;

import java.util.List;

import kotlin.collections.CollectionsKt;
import org.koin.core.module.Module;
import org.koin.dsl.ModuleDSLKt;

public final class ModulesHolder {
    public static final Module coreModule = ModuleDSLKt.module(false, CoreModuleDefinition.instance);
    public static final Module featureModule = ModuleDSLKt.module(false, FeatureModuleDefinition.instance);
    /**
     * Declared last, so the two fields it depends on are already set when this initializer runs.
     */
    public static final List<Module> modules = CollectionsKt.listOf(ModuleDSLKt.module(false, AppModuleDefinition.instance));
}
