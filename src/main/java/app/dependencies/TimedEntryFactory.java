/*
 * Bound function reference that builds a TimedEntry for a key and a timestamp, wiring in the
 * owner's TimeStore, a clock that reads the current wall time in milliseconds, and the shared
 * app-preferences provider.
 */
package app.dependencies;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import timing.EntryKey;
import timing.TimeStore;
import timing.TimedEntry;

public final class TimedEntryFactory extends FunctionReferenceImpl implements Function2 {
    @Override
    public final Object invoke(Object entryKey, Object timestamp) {
        EntryKey key = (EntryKey) entryKey;
        // Any Number is accepted and converted to long; for example, Integer 1000 becomes 1000L.
        long longValue = ((Number) timestamp).longValue();
        Intrinsics.checkNotNullParameter(key, "p0");
        EntryPointDependencies dependencies = (EntryPointDependencies) this.receiver;
        // The field's value must be a TimeStore; anything else fails the cast.
        TimeStore locationProvider = (TimeStore) dependencies.locationProvider.getValue();
        // A new clock reference bound to the owner is made for each entry.
        CurrentTimeProvider timeProvider = new CurrentTimeProvider(0, dependencies, EntryPointDependencies.class, "getCurrentTimestampMillis", "getCurrentTimestampMillis()J", 0);
        PreferencesDefinition preferencesDefinition = PreferencesDefinition.instance;
        return new TimedEntry(locationProvider, key, longValue, timeProvider, preferencesDefinition);
    }

    public TimedEntryFactory(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }
}
