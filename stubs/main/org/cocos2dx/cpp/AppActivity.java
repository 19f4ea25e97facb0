/*
 * Stand-in for the cocos2d-x engine's activity, which is not rebuilt here. Like the engine's, its
 * onCreate calls onLoadNativeLibraries; this one loads no library and draws nothing.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.os.Bundle;

public class AppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onLoadNativeLibraries();
    }

    protected void onLoadNativeLibraries() {
    }
}
