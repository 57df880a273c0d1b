// Stand-in for the Cocos engine's JS bridge, which is not served: instead of evaluating the script
// in the game's JS engine, it writes it to Logcat under TAG.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static void evalString(String value) {
        Log.i(TAG, value);
    }
}
