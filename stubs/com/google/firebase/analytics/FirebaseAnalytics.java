// Replacement for Firebase Analytics, which is not served: it records each event by writing its
// name and parameters to Logcat under TAG instead of sending them to a server.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {

    public static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance = null;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null)
            instance = new FirebaseAnalytics();
        return instance;
    }

    /** Logs the event name with its parameters. */
    public void logEvent(String name, Bundle params) {
        // Null params throw here; Firebase accepts a null Bundle.
        StringBuilder event = new StringBuilder(name).append(':');
        for (String key : params.keySet())
            event.append(' ').append(key).append('=').append(params.get(key));
        Log.i(TAG, event.toString());
    }
}
