/*
 * Passes messages between the Cocos2d-x JavaScript game and the native code. sendMsgToGame posts
 * to the GL thread and evaluates eventCenter.emit with the event type and message as escaped JS
 * string literals. handleGameEvent is static: it dispatches on the event type to AppLovinSDK,
 * Firebase Analytics or ImgTool and returns a string to its caller. init must run with an
 * AppActivity before either is used, since it sets the context that sendMsgToGame casts and the
 * Firebase instance that REPORT_LOG_EVENT uses.
 */
package com.dravinor.princess.dress.up.game;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class NativeTool {

    private static NativeTool mInstance = null;
    private static FirebaseAnalytics mFirebaseAnalytics;
    Context mainActivity = null;

    public static NativeTool getInstance() {
        if (mInstance == null)
            mInstance = new NativeTool();
        return mInstance;
    }

    public void init(Context ctx){
        mainActivity = ctx;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mainActivity);
    }

    //转义后放入单引号 JS 字符串
    private static String escapeJs(String s) {
        if (s == null)
            return null;
        return s.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    public void sendMsgToGame(final String eventType, final String msg) {
        ((AppActivity)mInstance.mainActivity).runOnGLThread(new Runnable() {
            public void run() {
                String eventMessage = String.format(Locale.getDefault(),
                        "eventType: %s, msg: %s", eventType, msg);
                System.out.println(eventMessage);
                // A null msg comes back from escapeJs as null, and %s formats it as null, so the
                // game receives the text 'null'.
                String expression = String.format("eventCenter.emit('%s', '%s')", escapeJs(eventType), escapeJs(msg));
                Cocos2dxJavascriptJavaBridge.evalString(expression);
            }
        });
    }

    //处理游戏发来的消息，返回值回传给游戏
    public static String handleGameEvent(final String eventType, String msg, String msg2) {
        Log.e("test", "收到游戏消息！！！！！！！！！！！！");
        System.out.println("收到游戏消息！！！！！！！！！！！！");
        System.out.println(eventType);
        String eventMessage = String.format(Locale.getDefault(),
                "eventType: %s, msg: %s",eventType, msg);
        System.out.println(eventMessage);

        // eventType must not be null, since equals is called on it.
        if (eventType.equals(GameEventType.APPLOVIN_SHOW_BANNER.getValue())) {
            AppLovinSDK.getInstance().showBanner();
        } else if (eventType.equals(GameEventType.APPLOVIN_HIDE_BANNER.getValue())) {
            AppLovinSDK.getInstance().hideBanner();
        } else if (eventType.equals(GameEventType.APPLOVIN_SHOW_VIDEO.getValue())) {
            AppLovinSDK.getInstance().showVideoAd();
        } else if (eventType.equals(GameEventType.APPLOVIN_SHOW_INSERT_AD.getValue())) {
            AppLovinSDK.getInstance().showCpAd();
        } else if (eventType.equals(GameEventType.REPORT_LOG_EVENT.getValue())) {
            Bundle params = new Bundle();
            // The message serves as both the event name and its single parameter key, with msg2 as
            // that parameter's value.
            params.putString(msg, msg2);
            mFirebaseAnalytics.logEvent(msg, params);
        }else if (eventType.equals(GameEventType.SAVE_IMG.getValue())) {

            // Only this branch returns a result: "TRUE" if the PNG was written, otherwise "".
            return ImgTool.getInstance().saveTextureToLocal(msg);
        }


        // Every other type, including unknown ones, returns an empty string.
        return "";
    }

}
