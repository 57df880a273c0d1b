// Part of the AppLovin MAX stand-in: a rewarded video ad, which rewards the user when shown.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

public class MaxRewardedAd {

    private final AdLoader loader;

    private MaxRewardedAd(String adUnitId, Activity activity) {
        loader = new AdLoader(adUnitId, activity);
    }

    /** A new ad for each call: AppLovinSDK destroys the previous one before it asks again. */
    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        return new MaxRewardedAd(adUnitId, activity);
    }

    public void setListener(MaxRewardedAdListener listener) {
        loader.setListener(listener);
    }

    public void loadAd() {
        loader.load();
    }

    public void showAd() {
        loader.show(new MaxReward());
    }

    public void destroy() {
        loader.destroy();
    }
}
