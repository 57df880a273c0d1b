/*
 * Checks that launching the app places the banner, a MaxAdView, as the first child of the game's
 * FrameLayout, hidden, as wide as the screen and 1/6.4 of that width tall.
 */
package com.dravinor.princess.dress.up.game;

import static org.junit.Assert.assertEquals;

import android.graphics.Point;
import android.view.View;

import com.applovin.mediation.ads.MaxAdView;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherStartsTheAdsWithAHiddenFullWidthBanner() throws Exception {
        AppActivity activity = Game.start();

        Point screen = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screen);
        View banner = activity.frameLayout().getChildAt(0);
        assertEquals(MaxAdView.class, banner.getClass());
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(screen.x, banner.getLayoutParams().width);
        // A 1080-px-wide screen gives round(168.75) = 169 px.
        assertEquals(Math.round(screen.x / 6.4f), banner.getLayoutParams().height);
    }
}
