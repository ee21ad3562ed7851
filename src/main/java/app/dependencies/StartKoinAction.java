/*
 * Configuration body passed to startKoin: given the KoinApplication, it declares the Android
 * application as the Koin context and then loads the app's module list. When the logger is at INFO
 * level, it also logs the context declaration and times the module load, reporting how many
 * instances are registered.
 */
package app.dependencies;

import android.app.Application;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import org.koin.android.ext.koin.AndroidContextDeclaration;
import org.koin.core.Koin;
import org.koin.core.KoinApplication;
import org.koin.core.logger.Level;
import org.koin.core.logger.Logger;
import org.koin.dsl.ModuleDSLKt;

public final class StartKoinAction extends Lambda implements Function1 {
    public final Application application;

    public StartKoinAction(Application application) {
        super(1);
        this.application = application;
    }

    @Override
    public final Object invoke(Object receiver) {
        KoinApplication koinApplication = (KoinApplication) receiver;
        Intrinsics.checkNotNullParameter(koinApplication, "$this$startKoin");
        Application androidContext = this.application;
        Intrinsics.checkNotNullParameter(androidContext, "androidContext");
        Koin koin = koinApplication.getKoin();
        Logger logger = koin.getLogger();
        Level level = Level.INFO;
        // isAt checks the logger's threshold, so these messages are skipped when the logger is set
        // above INFO.
        if (logger.isAt(level)) {
            logger.log(level, "[init] declare Android Context");
        }
        // The context loads first so that definitions such as ResourcesDefinition can resolve
        // Context. Both loads allow override, as the Koin application does unless told otherwise.
        koin.loadModules(CollectionsKt.listOf(ModuleDSLKt.module(false, new AndroidContextDeclaration(androidContext))), true, false);
        List modules = ModulesHolder.modules;
        Intrinsics.checkNotNullParameter(modules, "modules");
        if (logger.isAt(level)) {
            // Timing covers only the load call; for example, 2,500,000 ns elapsed gives 2.5 ms.
            long startNanos = System.nanoTime();
            koin.loadModules(modules, true, false);
            double elapsedMillis = (System.nanoTime() - startNanos) / 1000000.0d;
            // The count is the size of the instance registry after loading, which includes the
            // context definition loaded above.
            int definitionCount = koin.getInstanceRegistry().getInstances().size();
            logger.display(level, "Started " + definitionCount + " definitions in " + elapsedMillis + " ms");
        } else {
            // Same load without timing when INFO logging is off.
            koin.loadModules(modules, true, false);
        }
        return Unit.INSTANCE;
    }
}
