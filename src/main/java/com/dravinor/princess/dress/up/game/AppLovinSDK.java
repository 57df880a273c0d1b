/*
 * Loads and shows three AppLovin MAX ad formats for the game: an interstitial, a rewarded video
 * and a bottom banner. initSDK stores the context and, once the SDK reports it is initialized,
 * creates all three ads. Each create method runs on the UI thread, destroys any earlier ad object,
 * attaches a listener and starts a load. The listeners set the ready flags, retry failed loads
 * after a growing delay, and report rewarded-video events to the game through NativeTool. The show
 * and hide methods, reached from NativeTool.handleGameEvent, check those flags on the UI thread.
 * The ad methods cast mInstance.mainContext to AppActivity, so initSDK must first be called on the
 * singleton with an AppActivity.
 */
package com.dravinor.princess.dress.up.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.javascript.AppActivity;

public class AppLovinSDK {

    /**
     * Shared instance created lazily by getInstance; the ad methods read the context through it
     * rather than through this.
     */
    private static AppLovinSDK mInstance = null;
    /**
     * Set only by initSDK; every ad method casts it to AppActivity, so it must be one.
     */
    public Context mainContext = null;
    private MaxInterstitialAd interstitialAd = null;
    /**
     * Set true when an interstitial loads and false when it is shown, until the next load.
     */
    private Boolean isCpAdReady = false;
    /**
     * Replaced on each creatVideoAd call, which also happens after every closed video.
     */
    private MaxRewardedAd rewardedAd = null;
    /**
     * Set true when the rewarded ad loads; showVideoAd clears it before showing, and a new load
     * sets it again.
     */
    private Boolean isVideoAdReady = false;
    private MaxAdView adView = null;
    /**
     * Set true on each banner load and never set false here; showBanner and hideBanner do nothing
     * until it is true.
     */
    private Boolean isBannerReady = false;

    public static AppLovinSDK getInstance() {
        if (mInstance == null)
            mInstance = new AppLovinSDK();
        return mInstance;
    }

    /**
     * Returns the height in pixels from the default display's metrics; createBanner uses it to
     * place the banner at the bottom.
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * Sizes the banner to the full screen width with a height of width / 6.4, e.g. 1080 px wide
     * gives Math.round(168.75) = 169 px.
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams(){
        Point point = new Point();
        ((AppActivity)mInstance.mainContext)
            .getWindowManager()
            .getDefaultDisplay().getSize(point);
        FrameLayout.LayoutParams layoutParamsBottom =  new FrameLayout.LayoutParams
                (point.x,Math.round(point.x / 6.4f));
        return layoutParamsBottom;
    }


    /**
     * Runs on the UI thread and replaces any existing interstitial with a new one and a new
     * listener. Calling it again therefore also resets that listener's failure count.
     */
    void creatCpAd(){
        ((AppActivity)mInstance.mainContext).runOnUiThread(new Runnable() {
            public void run() {
                if(interstitialAd != null)
                {
                    interstitialAd.destroy();
                    interstitialAd = null;
                }
                if(interstitialAd == null){
                    interstitialAd = new MaxInterstitialAd("5ae4498d290e54a0", ((AppActivity)mInstance.mainContext));
                    interstitialAd.setListener(new MaxAdListener() {
                        // Counts every load failure since this listener was created and is never
                        // reset on success, so after several failures even a later one waits the
                        // longest delay.
                        int failCount = 0;
                        @Override
                        public void onAdLoaded(final MaxAd maxAd) {
                            System.out.println("插屏广告加载成功！！！！！！！！！！！！");
                            isCpAdReady = true;
                        }

                        @Override
                        public void onAdDisplayed(final MaxAd maxAd) {

                        }

                        @Override
                        public void onAdHidden(final MaxAd maxAd) {
                            // Starts loading the next interstitial as soon as one is closed;
                            // isCpAdReady was already cleared by showCpAd and turns true again in
                            // onAdLoaded.
                            interstitialAd.loadAd();
                        }

                        @Override
                        public void onAdClicked(final MaxAd maxAd) {

                        }

                        @Override
                        public void onAdLoadFailed(final String adUnitId, final MaxError maxError) {
                            System.out.println("插屏广告加载失败！！！！！！！！！！！！");
                            String errMsg = String.format(Locale.getDefault(),
                                    "onError, error code: %d, error msg: %s",
                                    maxError.getCode(), maxError.getAdLoadFailureInfo());
                            System.out.println(errMsg);
                            failCount++;

                            // The delay is 2^min(6, failCount) seconds: the first failure waits 2
                            // s, the second 4 s, the third 8 s, and the sixth and every later one
                            // 64 s.
                            long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, failCount)));
                            // A Handler built with no argument posts to the looper of the thread
                            // that runs this callback.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    interstitialAd.loadAd();
                                }
                            }, delayMillis);
                        }

                        @Override
                        public void onAdDisplayFailed(final MaxAd maxAd, final MaxError maxError) {
                            // If showing fails, a new load starts; isCpAdReady stays false until
                            // it finishes.
                            interstitialAd.loadAd();
                        }
                    });
                    interstitialAd.loadAd();
                }
            }
        });
    }
    /**
     * Runs on the UI thread and builds the rewarded ad the same way as the interstitial: destroy
     * any old one, get the instance for the ad unit, attach a listener and load.
     */
    void creatVideoAd(){
        ((AppActivity)mInstance.mainContext).runOnUiThread(new Runnable() {
            public void run() {
                System.out.println("显示视频广告！！！！！！！！！！！！");
                if(rewardedAd != null){
                    System.out.println("已存在视频广告，先销毁！！！！！！！！！！！！");
                    rewardedAd.destroy();
                    rewardedAd = null;
                }
                if(rewardedAd == null){
                    rewardedAd = MaxRewardedAd.getInstance("280999b568034411",((AppActivity)mInstance.mainContext));
                    rewardedAd.setListener(new MaxRewardedAdListener() {
                        int failCount = 0;
                        @Override
                        public void onUserRewarded(MaxAd ad, MaxReward maxReward) {
                            System.out.println("视频广告播放完成，发放奖励！！！！！！！！！！！！");
                            // Tells the game the video finished and it may grant the reward.
                            NativeTool.getInstance().sendMsgToGame(GameEventType.APPLOVIN_VIDEO_SUC.getValue(), null);
                        }

                        @Override
                        public void onAdLoaded(MaxAd ad) {
                            System.out.println("视频广告加载完成！！！！！！！！！！！！");
                            isVideoAdReady = true;
                        }

                        @Override
                        public void onAdDisplayed(final MaxAd ad) {
                            System.out.println("视频广告开始播放！！！！！！！！！！！！");
                            // Tells the game the video has started playing.
                            NativeTool.getInstance().sendMsgToGame(GameEventType.APPLOVIN_VIDEO_ONSHOW.getValue(), null);
                        }

                        // Rebuilding makes a new listener, so failCount starts again at zero, and
                        // isVideoAdReady stays false until the new load completes.
                        @Override
                        public void onAdHidden(final MaxAd ad) {
                            System.out.println("关闭视频广告！！！！！！！！！！！！");
                            // The whole setup is rebuilt instead of only calling loadAd.
                            creatVideoAd();
                        }

                        @Override
                        public void onAdClicked(MaxAd ad) { }

                        @Override
                        public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                            System.out.println("视频广告播放失败！！！！！！！！！！！！");
                            // Reports the failure to the game, then reloads so a later showVideoAd
                            // can succeed.
                            NativeTool.getInstance().sendMsgToGame(GameEventType.APPLOVIN_VIDEO_ERR.getValue(), null);
                            rewardedAd.loadAd();
                        }

                        @Override
                        public void onRewardedVideoStarted(MaxAd ad) { }

                        @Override
                        public void onRewardedVideoCompleted(MaxAd ad) {

                        }

                        @Override
                        public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                            System.out.println("视频广告加载失败！！！！！！！！！！！！");
                            String errMsg = String.format(Locale.getDefault(),
                                    "onError, error code: %d, error msg: %s",
                                    error.getCode(), error.getAdLoadFailureInfo());
                            System.out.println(errMsg);
                            failCount++;

                            // Same backoff as the interstitial: 2, 4, 8, 16, 32, then 64 seconds
                            // for the sixth and later failures.
                            long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, failCount)));
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    rewardedAd.loadAd();
                                }
                            }, delayMillis);
                        }

                    });

                    System.out.println("加载视频广告！！！！！！！！！！！！");
                    rewardedAd.loadAd();
                }

            }
        });
    }

    /**
     * Runs on the UI thread: replaces any old banner view, attaches a listener, starts the load,
     * and adds the view to the activity's frame layout at the bottom of the screen.
     */
    @SuppressLint("ResourceAsColor")
    void createBanner(){
        ((AppActivity)mInstance.mainContext).runOnUiThread(new Runnable() {
            public void run() {
                System.out.println("显示banner广告！！！！！");
                if(adView != null){
                    adView.destroy();
                    adView = null;
                }
                if(adView == null){
                    adView = new MaxAdView("8a3c19ae248be93c", ((AppActivity)mInstance.mainContext));
                    adView.setListener(new MaxAdViewAdListener() {
                        // Both fields belong to this listener, so a new createBanner call resets
                        // the failure count and makes the next load hide the banner again.
                        int failCount = 0;
                        boolean loadedOnce = false;
                        @Override
                        public void onAdExpanded(MaxAd ad) {

                        }

                        @Override
                        public void onAdCollapsed(MaxAd ad) {


                        }

                        @Override
                        public void onAdLoaded(MaxAd ad) {
                            System.out.println("banner广告加载成功！！！！！");
                            isBannerReady = true;
                            // Hides the banner after its first load so it appears only when the
                            // game asks for it; a refresh leaves a shown banner shown.
                            if (!loadedOnce)
                                hideBanner();
                            loadedOnce = true;
                        }

                        @Override
                        public void onAdDisplayed(final MaxAd ad) {

                        }

                        @Override
                        public void onAdHidden(final MaxAd ad) {
                        }

                        @Override
                        public void onAdClicked(final MaxAd ad) {

                        }

                        @Override
                        public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                            System.out.println("banner广告加载失败！！！！！");
                            String errMsg = String.format(Locale.getDefault(),
                                    "onError, error code: %d, error msg: %s",
                                    error.getCode(), error.getAdLoadFailureInfo());
                            System.out.println(errMsg);
                            failCount++;

                            // Same backoff as the other formats: 2^min(6, failCount) seconds, so 2
                            // s after the first failure and at most 64 s.
                            long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, failCount)));
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    adView.loadAd();
                                }
                            }, delayMillis);
                        }

                        @Override
                        public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {

                        }
                    });



                    // addView uses getUnifiedBannerLayoutParams, so the 50 px height set just
                    // before is replaced by the width / 6.4 height, and the translation puts the
                    // view that high above the bottom of the screen.
                    int height = getScreenHeight(mInstance.mainContext);
                    adView.setLayoutParams(new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,50));
                    // The load starts before the view is attached; when it completes, the first
                    // onAdLoaded hides the view through hideBanner, which queues its work on the
                    // UI thread.
                    adView.loadAd();
                    FrameLayout.LayoutParams bannerParams = getUnifiedBannerLayoutParams();
                    // Example: on a screen 1080 px wide and 1920 px high, the banner is 169 px
                    // high and is moved down by 1920 - 169 = 1751 px.
                    adView.setTranslationY(height-bannerParams.height);
                    ((AppActivity)mInstance.mainContext).frameLayout()
                            .addView(adView, bannerParams);
                }
            }
        });
    }


    /**
     * Stores the context before anything else, since the ad methods started from the init callback
     * cast it; the ads are created only after AppLovin reports it is initialized.
     */
    public void initSDK(Context ctx){
        mainContext = ctx;
        AppLovinSdk.getInstance(ctx).setMediationProvider("max");
        AppLovinSdk.initializeSdk(ctx, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                // AppLovin SDK is initialized, start loading ads
                System.out.println("applovin SDK 初始化完成！！！！！！！！！！！！");

                // Each create call posts its own runnable to the UI thread, so these run in this
                // order.
                creatCpAd();
                creatVideoAd();
                createBanner();
            }
        });
    }

    /**
     * If no interstitial is loaded, this does nothing and the game gets no event.
     */
    public void showCpAd(){
        ((AppActivity)mInstance.mainContext).runOnUiThread(new Runnable() {
            // The flag is cleared before showAd, so a second call before the next load shows
            // nothing.
            public void run() {
                System.out.println("显示插屏广告！！！！！！！！！！！！");
                if(isCpAdReady) {
                    isCpAdReady = false;
                    interstitialAd.showAd();
                }
            }
        });

    }

    /**
     * If no video is loaded, the game gets APPLOVIN_VIDEO_ERR at once instead of no reply.
     */
    public void showVideoAd(){
        ((AppActivity)mInstance.mainContext).runOnUiThread(new Runnable() {
            public void run() {
                System.out.println("显示视频广告！！！！！！！！！！！！");
                if(isVideoAdReady) {
                    isVideoAdReady = false;
                    rewardedAd.showAd();
                } else
                    NativeTool.getInstance().sendMsgToGame(GameEventType.APPLOVIN_VIDEO_ERR.getValue(), null);
            }
        });
    }

    /**
     * Makes the banner visible and resumes its automatic refresh; does nothing before the first
     * banner load.
     */
    @SuppressLint("ResourceAsColor")
    public void showBanner(){
        ((AppActivity)mInstance.mainContext).runOnUiThread(new Runnable() {
            public void run() {
                System.out.println("显示banner广告！！！！！");
                if(isBannerReady){
                    adView.setVisibility(View.VISIBLE);
                    adView.startAutoRefresh();
                }
            }
        });
    }

    /**
     * The adView null check runs on the calling thread and the ready check runs on the UI thread.
     * GONE also removes the view from layout, and stopAutoRefresh stops the refresh loads while
     * the banner is hidden.
     */
    public void hideBanner(){
        if(adView != null){
            ((AppActivity)mInstance.mainContext).runOnUiThread(new Runnable() {
                public void run() {
                    if(isBannerReady){
                        adView.setVisibility(View.GONE);
                        adView.stopAutoRefresh();
                    }
                }
            });
        }
    }





}
