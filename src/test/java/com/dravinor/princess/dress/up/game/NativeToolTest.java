/*
 * Tests of NativeTool: sendMsgToGame escapes the message and delivers it on the GL thread, an
 * unknown event answers "" and sends the game nothing, and REPORT_LOG_EVENT logs an analytics
 * event through the Firebase stub.
 */
package com.dravinor.princess.dress.up.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class NativeToolTest {

    @Test
    public void messagesReachTheGameEscapedOnTheGlThread() throws Exception {
        AppActivity activity = Game.start();
        // Blocks the stub's single GL thread, so any task that sendMsgToGame queues must wait
        // behind this one.
        CountDownLatch glBusy = new CountDownLatch(1);
        activity.runOnGLThread(() -> {
            try {
                glBusy.await();
            } catch (InterruptedException e) {
                // Restores the interrupt flag that await cleared.
                Thread.currentThread().interrupt();
            }
        });

        NativeTool.getInstance().sendMsgToGame("TYPE", "it's C:\\dir\nnext");

        // Nothing is logged while the GL thread is blocked, which shows evalString is not called
        // on the caller's thread.
        assertTrue(ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG).isEmpty());
        glBusy.countDown();
        // At runtime the message is it's C:\dir, a newline, then next; the quote becomes \', the
        // backslash becomes \\ and the newline becomes \n, so the script stays one valid JS
        // string.
        assertEquals(List.of("eventCenter.emit('TYPE', 'it\\'s C:\\\\dir\\nnext')"), Game.scripts(activity));
    }

    @Test
    public void unknownEventAnswersEmpty() throws Exception {
        AppActivity activity = Game.start();

        assertEquals("", NativeTool.handleGameEvent("NO_SUCH_EVENT", "a", "b"));
        assertEquals(List.of(), Game.scripts(activity));
    }

    @Test
    public void reportLogEventLogsTheEventWithItsValue() throws Exception {
        Game.start();

        assertEquals("", NativeTool.handleGameEvent("REPORT_LOG_EVENT", "level_done", "3"));
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag(FirebaseAnalytics.TAG);
        assertEquals(1, events.size());
        // The Firebase stub logs "name: key=value", so the event carries one parameter named after
        // the event itself, holding the second argument.
        assertEquals("level_done: level_done=3", events.get(0).msg);
    }
}
