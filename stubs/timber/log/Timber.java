// Stand-in for Timber (served only as an AAR): debug and verbose lines go to android.util.Log.
package timber.log;

import android.util.Log;

public final class Timber {
    private static final String TAG = "Timber";

    private Timber() {
    }

    public static void d(String message, Object... args) {
        Log.d(TAG, args.length == 0 ? message : String.format(message, args));
    }

    public static void v(String message, Object... args) {
        Log.v(TAG, args.length == 0 ? message : String.format(message, args));
    }
}
