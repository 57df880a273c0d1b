/*
 * Stores the context passed to init, then starts the AppLovin wrapper and the image helper with
 * it, in that order; both keep that context for their later calls.
 */
package com.dravinor.princess.dress.up.game;

import android.content.Context;

public class SDKMgr {

    private static SDKMgr mInstance = null;

    Context mainActivity = null;

    public static SDKMgr getInstance() {
        if (mInstance == null)
            mInstance = new SDKMgr();
        return mInstance;
    }

    private void initAllSDK() {
        AppLovinSDK.getInstance().initSDK(mainActivity);
        ImgTool.getInstance().init(mainActivity);
    }

    public Context getContext() {
        return mainActivity;
    }

    public void init(Context ctx) {
        mainActivity = ctx;

        initAllSDK();
    }
}
