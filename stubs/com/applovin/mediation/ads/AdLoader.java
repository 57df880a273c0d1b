// Part of the AppLovin MAX stand-in: loads and shows one ad unit's ads. An ad loads when the
// device has a connected network; every callback comes later on the main thread.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

class AdLoader {

    static final String TAG = "AppLovinMax";
    private static final int NO_NETWORK = -1;
    private static final int NOT_LOADED = -2;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private final Activity activity;
    private MaxAdListener listener = null;
    private boolean loaded = false;
    private boolean destroyed = false;

    AdLoader(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
        this.activity = activity;
    }

    void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    void load() {
        NetworkInfo network = activity.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        final boolean connected = network != null && network.isConnected();
        if (connected)
            post("loaded", () -> {
                loaded = true;
                listener.onAdLoaded(new MaxAd());
            });
        else
            post("load failed, no network", () -> {
                loaded = false;
                listener.onAdLoadFailed(adUnitId, new MaxError(NO_NETWORK, "no network connection"));
            });
    }

    /** Shows the loaded ad and uses it up; a rewarded ad is shown with its reward. */
    void show(final MaxReward reward) {
        final MaxAd ad = new MaxAd();
        if (!loaded) {
            post("display failed, no ad loaded",
                    () -> listener.onAdDisplayFailed(ad, new MaxError(NOT_LOADED, "no ad loaded")));
            return;
        }
        loaded = false;
        post("displayed", () -> listener.onAdDisplayed(ad));
        if (reward != null)
            post("user rewarded", () -> ((MaxRewardedAdListener) listener).onUserRewarded(ad, reward));
        post("hidden", () -> listener.onAdHidden(ad));
    }

    void destroy() {
        destroyed = true;
    }

    /** Logs the step and runs its callback later on the main thread, unless the ad is destroyed by then. */
    private void post(final String step, final Runnable callback) {
        mainHandler.post(() -> {
            if (!destroyed) {
                Log.i(TAG, adUnitId + ": " + step);
                callback.run();
            }
        });
    }
}
