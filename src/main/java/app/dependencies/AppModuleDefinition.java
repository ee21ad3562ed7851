/*
 * Body of the top-level Koin module: it declares no definitions of its own and instead adds the
 * core and feature modules to its included list, so loading this module loads both of them.
 */
package app.dependencies;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import org.koin.core.module.Module;

public final class AppModuleDefinition extends Lambda implements Function1 {
    public static final AppModuleDefinition instance = new AppModuleDefinition(1);

    @Override
    public final Object invoke(Object receiver) {
        Module module = (Module) receiver;
        Intrinsics.checkNotNullParameter(module, "$this$module");
        // Both static modules must already be built; ModulesHolder initializes them before the
        // field whose initializer runs this body.
        Module[] included = {ModulesHolder.coreModule, ModulesHolder.featureModule};
        Intrinsics.checkNotNullParameter(module.getIncludedModules(), "<this>");
        module.getIncludedModules().addAll(ArraysKt.asList(included));
        return Unit.INSTANCE;
    }

    public AppModuleDefinition(int arity) {
        super(arity);
    }
}
