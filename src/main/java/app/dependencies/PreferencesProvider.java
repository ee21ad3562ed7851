/*
 * Shared zero-argument function that fetches the application SharedPreferences through Prefs on
 * every call, so each result reflects what Prefs returns at that moment.
 */
package app.dependencies;

import android.content.SharedPreferences;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import prefs.Prefs;

public final class PreferencesProvider extends Lambda implements Function0 {
    public static final PreferencesProvider instance = new PreferencesProvider(0);

    @Override
    public final Object invoke() {
        SharedPreferences appPreferences = Prefs.appPreferences();
        // A null from Prefs ends the call here with NullPointerException instead of returning
        // null.
        Intrinsics.checkNotNullExpressionValue(appPreferences, "getAppPreferences(...)");
        return appPreferences;
    }

    public PreferencesProvider(int arity) {
        super(arity);
    }
}
