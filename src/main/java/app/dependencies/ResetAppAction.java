/*
 * Zero-argument action that resets the app. It clears the default and app preferences, then the
 * preferences of every site whose id is a key of the JSON object saved under SiteIdsList. It then
 * starts cookie clearing with a shared SiteClearCallback that wraps a ResetCallback, and finally
 * dismisses the presenter's fragment and drops the reference to it. Preference clears use apply,
 * so they are written asynchronously.
 */
package app.dependencies;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.DialogFragment;

import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

import common.SiteRepository;
import cookies.ClearCookiesJob;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;
import log.Logs;
import network.HttpClient;
import prefs.Prefs;
import prefs.SiteClearCallback;
import presentation.PresenterHolder;

public final class ResetAppAction extends Lambda implements Function0 {
    public final EntryPointDependencies owner;

    public ResetAppAction(EntryPointDependencies entryPointDependencies) {
        super(0);
        this.owner = entryPointDependencies;
    }

    @Override
    public final Object invoke() {
        EntryPointDependencies entryPointDependencies = this.owner;
        Context context = entryPointDependencies.context;
        ResetCallback resetCallback = new ResetCallback(entryPointDependencies);
        Prefs.defaultPreferences().edit().clear().apply();
        if (Prefs.appPreferences() != null) Prefs.appPreferences().edit().clear().apply();
        // Clear the preferences of every site listed under "SiteIdsList"
        HashSet set = new HashSet();
        JSONObject object = null;
        // The stored JSON is read once into the static cache and reused on later resets.
        if (Prefs.siteIdsJson == null)
            Prefs.siteIdsJson = Prefs.readString("SiteIdsList", null);
        try {
            String str = Prefs.siteIdsJson;
            if (str != null) {
                // Only the object's keys matter; for example, an object with keys a and b clears
                // the preferences of sites a and b.
                object = new JSONObject(str);
            }
        } catch (Exception e2) {
            // Unparsable JSON is logged and treated as an empty object, so no site preferences are
            // cleared but the reset continues.
            object = new JSONObject();
            String str2 = "getSiteListAsJSON Exception: " + e2.toString();
            Logs.logger.warn(str2, new Object[0]);
        }
        if (object != null) {
            Iterator<String> it = object.keys();
            while (it.hasNext()) {
                set.add(it.next());
            }
        }
        Iterator it2 = set.iterator();
        while (it2.hasNext()) {
            SharedPreferences sitePreferences = Prefs.sitePreferences((String) it2.next());
            // Sites for which no preferences object is returned are skipped.
            if (sitePreferences != null) {
                sitePreferences.edit().clear().apply();
            }
        }
        // The counter starts at 2 and is shared, through the callback, by both cookie-clearing
        // paths below.
        AtomicInteger atomicInteger = new AtomicInteger(2);
        SiteClearCallback siteClearCallback = new SiteClearCallback(atomicInteger, resetCallback);
        HttpClient httpClient = SiteRepository.httpClient;
        Logs.logger.info("clearing all cookies - RESET", new Object[0]);
        // Without a lock, the coroutine job is not launched and only the direct clearCookies call
        // runs.
        if (SiteRepository.lock != null) {
            synchronized (SiteRepository.lock) {
                BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        new ClearCookiesJob(siteClearCallback, null));
            }
        }
        SiteRepository.clearCookies(context, siteClearCallback);
        PresenterHolder presenterHolder = this.owner.getPresenter();
        DialogFragment fragment = presenterHolder.fragment;
        if (fragment != null) {
            // The fragment is dismissed before the reference is cleared, so afterwards the
            // presenter no longer points at it.
            fragment.dismiss();
        }
        presenterHolder.fragment = null;
        return Unit.INSTANCE;
    }
}
