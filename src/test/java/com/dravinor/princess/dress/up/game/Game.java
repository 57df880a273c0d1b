package com.dravinor.princess.dress.up.game;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Starts the app as Android does and reads what the game received. */
final class Game {

    /** Launches the package's launcher activity and lets the main looper run what it started. */
    static AppActivity start() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        // Reads the launcher from the manifest; the cast below fails if it is no longer
        // AppActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        AppActivity activity = (AppActivity) Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs what start posted to the main thread, such as the SDK's initialisation callback.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The scripts the game was sent, once the main looper and the GL thread are idle. */
    static List<String> scripts(AppActivity activity) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        CountDownLatch done = new CountDownLatch(1);
        // GL-thread tasks run in order, so once this one runs, every script queued before it has
        // been sent.
        activity.runOnGLThread(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        List<String> scripts = new ArrayList<>();
        // Every script logged so far in this test, in the order sent.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG))
            scripts.add(item.msg);
        return scripts;
    }
}
