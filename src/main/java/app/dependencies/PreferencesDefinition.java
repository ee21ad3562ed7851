/*
 * Zero-argument provider that returns the app's SharedPreferences from Prefs, failing with
 * NullPointerException when Prefs yields null.
 */
package app.dependencies;

import android.content.SharedPreferences;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import prefs.Prefs;

public final class PreferencesDefinition extends Lambda implements Function0 {
    public static final PreferencesDefinition instance = new PreferencesDefinition(0);

    @Override
    public final Object invoke() {
        SharedPreferences appPreferences = Prefs.appPreferences();
        // When the value is null, the call-site text is placed in the exception message.
        Intrinsics.checkNotNullExpressionValue(appPreferences, "getAppPreferences(...)");
        return appPreferences;
    }

    public PreferencesDefinition(int arity) {
        super(arity);
    }
}
