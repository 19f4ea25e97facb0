/*
 * Stand-in for the C++ game, the native side of fgGame, which is not rebuilt here. A Robolectric
 * shadow (see robolectric.properties) that takes the natives' calls, records them in order and
 * prints each one.
 */
package com.fenvarex.fglib;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(fgGame.class)
public class ShadowfgGame extends ShadowActivity {
    public static final List<String> calls = new ArrayList<>();

    static void record(String call) {
        calls.add(call);
        System.out.println("native <- " + call);
    }

    @Implementation
    protected static void CallFromJava(String key, String value) {
        record(key + " " + value);
    }

    @Implementation
    protected static void CallFromJava4(String key, String value, String value2, String value3, String value4) {
        record(key + " " + value + " " + value2 + " " + value3 + " " + value4);
    }

    @Implementation
    protected static void nativeOnActivityResult(Activity obj, int requestCode, int resultCode, Intent data) {
        record("activityresult " + requestCode + " " + resultCode);
    }
}
