package org.cocos2dx.javascript;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.dravinor.princess.dress.up.game.NativeTool;
import com.dravinor.princess.dress.up.game.SDKMgr;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The app's launcher activity: starts the engine, then hands itself to the SDK wrappers.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must stay first: it creates mFrameLayout, which the SDK wrappers need when they add the
        // banner.
        super.onCreate(savedInstanceState);
        SDKMgr.getInstance().init(this);
        NativeTool.getInstance().init(this);
    }

    /**
     * The FrameLayout that holds the game's view; the banner is added to it.
     */
    public FrameLayout frameLayout() {
        // Null until onCreate has run.
        return mFrameLayout;
    }
}
