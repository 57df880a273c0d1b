/*
 * Robolectric tests that drive the ad flows through NativeTool.handleGameEvent with the event
 * names the game sends, then read the results in two places: the scripts the JS bridge stub
 * logged, through Game.scripts, and the steps the AdLoader stub logged under "AppLovinMax". Every
 * ad stub callback is posted to the main looper, so each test advances that looper with idle or
 * idleFor before it checks. Loads succeed only while the shadowed ConnectivityManager reports a
 * connected network, so the tests cut the network to force failures.
 */
package com.dravinor.princess.dress.up.game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * AdLoader logs every ad unit, the banner and the rewarded ad included, as "id: step", so
     * interstitialSteps uses this id as a prefix to keep only the interstitial's steps.
     */
    private static final String INTERSTITIAL = "5ae4498d290e54a0";

    /**
     * The script NativeTool is expected to send for an event that has no payload; the second
     * argument is the quoted text 'null', not a JS null.
     */
    private static String emit(GameEventType type) {
        return "eventCenter.emit('" + type.getValue() + "', 'null')";
    }

    /** What the ad stand-in logged for the interstitial's ad unit. */
    private static List<String> interstitialSteps() {
        List<String> steps = new ArrayList<>();
        // Each kept message drops the id and the two characters ": ", so "<id>: loaded" becomes
        // "loaded".
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppLovinMax"))
            if (item.msg.startsWith(INTERSTITIAL + ": "))
                steps.add(item.msg.substring(INTERSTITIAL.length() + 2));
        return steps;
    }

    /**
     * The qualifiers fix the screen at 360x640 dp and xxhdpi (3x), which is 1080x1920 px, so the
     * pixel check below does not depend on Robolectric's default screen.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void bannerShowsAtTheBottomAndHidesOnTheGamesCalls() throws Exception {
        AppActivity activity = Game.start();
        View banner = activity.frameLayout().getChildAt(0);
        // The banner's bottom edge, its translationY plus its height, must equal the screen
        // height, which puts it flush with the bottom.
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels,
                banner.getTranslationY() + banner.getLayoutParams().height, 0f);

        NativeTool.handleGameEvent("APPLOVIN_SHOW_BANNER", null, null);
        // Advances 30 s, one full REFRESH_MILLIS of the banner stub, so the banner is checked
        // after a refresh could have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(View.VISIBLE, banner.getVisibility());
        // No looper idle follows, so the hide must take effect within the call.
        NativeTool.handleGameEvent("APPLOVIN_HIDE_BANNER", null, null);
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void rewardedVideoRewardsTheGameAndLoadsTheNext() throws Exception {
        AppActivity activity = Game.start();

        String shown = emit(GameEventType.APPLOVIN_VIDEO_ONSHOW);
        String rewarded = emit(GameEventType.APPLOVIN_VIDEO_SUC);
        // The stub posts "displayed", "user rewarded" and "hidden" in that order, which gives the
        // onshow script before the success script.
        NativeTool.handleGameEvent("APPLOVIN_SHOW_VIDEO", null, null);
        assertEquals(List.of(shown, rewarded), Game.scripts(activity));
        // A second show succeeds only if a new ad was loaded after the first one was used up.
        NativeTool.handleGameEvent("APPLOVIN_SHOW_VIDEO", null, null);
        assertEquals(List.of(shown, rewarded, shown, rewarded), Game.scripts(activity));
    }

    @Test
    public void rewardedVideoWithNoAdReadyTellsTheGameOfTheError() throws Exception {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Cutting the network before start makes the first rewarded load fail, so the show below
        // finds no ad loaded and reports a display failure.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AppActivity activity = Game.start();

        NativeTool.handleGameEvent("APPLOVIN_SHOW_VIDEO", null, null);
        assertEquals(List.of(emit(GameEventType.APPLOVIN_VIDEO_ERR)), Game.scripts(activity));
    }

    @Test
    public void interstitialShowsAndTheNextLoadsWhenItCloses() throws Exception {
        Game.start();

        NativeTool.handleGameEvent("APPLOVIN_SHOW_INSERT_AD", null, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The first "loaded" comes from start; a single idle also runs callbacks posted while
        // idling, so the reload after "hidden" appears too.
        assertEquals(List.of("loaded", "displayed", "hidden", "loaded"), interstitialSteps());
    }

    @Test
    public void failedLoadsAreRetriedAfter2Then4SecondsUntilTheNetworkIsBack() throws Exception {
        Game.start();
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        ShadowConnectivityManager network = shadowOf(connectivity);
        // Kept so the connected state can be restored later.
        NetworkInfo connected = connectivity.getActiveNetworkInfo();
        network.setActiveNetworkInfo(null);

        NativeTool.handleGameEvent("APPLOVIN_SHOW_INSERT_AD", null, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The steps are "loaded", "displayed", "hidden" and the failed reload.
        assertEquals(4, interstitialSteps().size());
        // 1999 ms gives no retry and 2000 ms gives one, so the first retry comes exactly 2 s after
        // the failure.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertEquals(4, interstitialSteps().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(5, interstitialSteps().size());

        network.setActiveNetworkInfo(connected);
        // The second retry waits 4 s, double the first, and succeeds now that the network is back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3999));
        assertEquals(5, interstitialSteps().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(List.of("loaded", "displayed", "hidden", "load failed, no network", "load failed, no network",
                "loaded"), interstitialSteps());
    }
}
