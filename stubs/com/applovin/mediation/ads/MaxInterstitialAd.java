// Part of the AppLovin MAX stand-in: a full-screen interstitial ad.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd {

    private final AdLoader loader;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        loader = new AdLoader(adUnitId, activity);
    }

    public void setListener(MaxAdListener listener) {
        loader.setListener(listener);
    }

    public void loadAd() {
        loader.load();
    }

    public void showAd() {
        loader.show(null);
    }

    public void destroy() {
        loader.destroy();
    }
}
