// Stand-in for the AppLovin SDK (an ad service, not served): initialisation is reported on the
// main thread at once; no ad server is reached.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AppLovinSdk {

    public static final String TAG = "AppLovinSdk";
    private static AppLovinSdk instance = null;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static AppLovinSdk getInstance(Context context) {
        if (instance == null)
            instance = new AppLovinSdk();
        return instance;
    }

    public void setMediationProvider(String provider) {
        Log.i(TAG, "mediation provider: " + provider);
    }

    public static void initializeSdk(Context context, final SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                Log.i(TAG, "initialized");
                listener.onSdkInitialized(new AppLovinSdkConfiguration());
            }
        });
    }
}
