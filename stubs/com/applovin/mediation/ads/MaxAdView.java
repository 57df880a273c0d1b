// Part of the AppLovin MAX stand-in: a banner, drawn as a plain grey strip. While auto refresh is
// on, it loads a fresh banner every REFRESH_MILLIS.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {

    static final long REFRESH_MILLIS = 30000;

    private final AdLoader loader;
    private final Handler refreshHandler = new Handler(Looper.getMainLooper());
    private final Runnable refresh = new Runnable() {
        public void run() {
            loader.load();
            refreshHandler.postDelayed(this, REFRESH_MILLIS);
        }
    };

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        loader = new AdLoader(adUnitId, activity);
        setBackgroundColor(Color.GRAY);
    }

    public void setListener(MaxAdViewAdListener listener) {
        loader.setListener(listener);
    }

    /**
     * Loading does not start refreshing in this stub, unlike AppLovin MAX banners, which refresh
     * automatically by default until stopAutoRefresh.
     */
    public void loadAd() {
        loader.load();
    }

    public void startAutoRefresh() {
        Log.i(AdLoader.TAG, "banner auto refresh on");
        refreshHandler.removeCallbacks(refresh);
        refreshHandler.postDelayed(refresh, REFRESH_MILLIS);
    }

    public void stopAutoRefresh() {
        Log.i(AdLoader.TAG, "banner auto refresh off");
        refreshHandler.removeCallbacks(refresh);
    }

    public void destroy() {
        stopAutoRefresh();
        loader.destroy();
    }
}
