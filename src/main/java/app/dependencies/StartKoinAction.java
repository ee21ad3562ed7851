package app.dependencies;

import android.app.Application;

import java.util.List;

import common.Helpers;
import context.AndroidContextDeclaration;
import core.Koin;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import logger.Level;
import logger.Logger;
import registry.InstanceRegistry;
import startup.KoinApplication;
import util.ListUtils;

/**
 * Koin startup block: declares the Android context first, then loads the app modules, timing the
 * load only when INFO logging is on.
 */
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
        Koin koin = koinApplication.koin;
        Logger logger = (Logger) koin.logger;
        Level level = Level.INFO;
        boolean infoEnabled = logger.isAt(level);
        Object loggerRef = koin.logger;
        if (infoEnabled) {
            ((Logger) loggerRef).log(level, "[init] declare Android Context");
        }
        // The context loads first so that definitions such as ResourcesDefinition can resolve
        // Context. It always allows override, while the app modules follow allowOverride.
        koin.loadModules(ListUtils.listOf(Helpers.module(new AndroidContextDeclaration(androidContext))), true, false);
        List modules = ModulesHolder.modules;
        Intrinsics.checkNotNullParameter(modules, "modules");
        if (((Logger) loggerRef).isAt(level)) {
            long startNanos = System.nanoTime();
            koin.loadModules(modules, koinApplication.allowOverride, false);
            Unit unit = Unit.INSTANCE;
            // Nanoseconds divided by 1e6 give milliseconds, for example 2,500,000 ns gives 2.5 ms.
            double elapsedMillis = Double.valueOf(((System.nanoTime() - startNanos) / 1000000.0d)).doubleValue();
            // Counts every registered instance, not only those from these modules.
            int definitionCount = ((InstanceRegistry) koin.instanceRegistry).instances.size();
            ((Logger) loggerRef).display(level, "Started " + definitionCount + " definitions in " + elapsedMillis + " ms");
        } else {
            koin.loadModules(modules, koinApplication.allowOverride, false);
        }
        return Unit.INSTANCE;
    }
}
