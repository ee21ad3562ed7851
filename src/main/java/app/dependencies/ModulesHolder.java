package app.dependencies;

import java.util.List;

import common.Helpers;
import modules.Module;
import util.ListUtils;

/**
 * Declaration order matters: coreModule and featureModule must be set before modules builds the
 * app module that includes them.
 */
public final class ModulesHolder {
    public static final Module coreModule = Helpers.module(CoreModuleDefinition.instance);
    public static final Module featureModule = Helpers.module(FeatureModuleDefinition.instance);
    public static final List<Module> modules = ListUtils.listOf(Helpers.module(AppModuleDefinition.instance));
}
