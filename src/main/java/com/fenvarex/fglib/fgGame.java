/*
 * Activity that connects the native C++ game to Android services. Native code calls the static
 * CallFromCPP overloads, which copy their arrays and run the matching _JNICall on the UI thread
 * through the static Get instance. _JNICall chooses by key string among the notification, IAP,
 * share and Kochava helpers. Java reports back to native code through CallFromJava and
 * CallFromJava4. onCreate must run first: it sets Get, builds every helper that the dispatchers
 * and lifecycle hooks use, and sends the cache directory, version name and instant-app flag to
 * native code.
 */
package com.fenvarex.fglib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import java.io.File;
import java.text.NumberFormat;

import org.cocos2dx.cpp.AppActivity;

public class fgGame extends AppActivity {

    public static String TAG = "fgGame";
    public static native void CallFromJava(String key, String value);
    public static native void CallFromJava4(String key, String value, String value2, String value3, String value4);
    /**
     * Set at the start of onCreate; the static CallFromCPP overloads and the share call
     * dereference it, so they throw if used before onCreate.
     */
    public static fgGame Get;
    
    private static native void nativeOnActivityResult(Activity obj, int requestCode,
                                                      int resultCode, Intent data);

    protected fgAppLovin _appLovin;
    protected fgIAP _iap;
    protected fgAds _ads;
    protected fgNotifications _notifications;
    protected fgKochava _kochava;

    /**
     * Sends the message to native code as a "log" call in the form prefix:str, and only in debug
     * builds; release builds drop it.
     */
    public void Log(String prefix, String str) {
        if (fgGenerated.BuildConfig_DEBUG())
            fgGame.CallFromJava("log", prefix+ ":"+str);
    }

    /**
     * Posts the work to the UI thread, so the helpers run there whatever thread native code calls
     * from; this method returns before the call is handled.
     */
    public static void CallFromCPP(final String key, final String value) {
        Get.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fgGame.Get._JNICall(key, value);
            }
        });

    }

    public static void CallFromCPP(final String key, final String array[]) {
        // Copies the array before posting, so the runnable keeps its own snapshot even if the
        // caller's array changes before the UI thread runs it.
        final String[] t1 = new String[array.length];
        System.arraycopy(array, 0, t1, 0, array.length);

        Get.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fgGame.Get._JNICall(key, t1);
            }
        });

    }

    public static void CallFromCPP(final String key, final String array[], final String array2[], final String array3[]) {
        final String[] t1 = new String[array.length];
        System.arraycopy(array, 0, t1, 0, array.length);

        final String[] t2 = new String[array2.length];
        System.arraycopy(array2, 0, t2, 0, array2.length);

        final String[] t3 = new String[array3.length];
        System.arraycopy(array3, 0, t3, 0, array3.length);

        Get.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fgGame.Get._JNICall(key, t1, t2, t3);
            }
        });

    }

    /**
     * Uses the default locale's grouping and decimal separator with at most numf fraction digits,
     * rounding half-even; 1234.567f with numf 2 gives "1,234.57" in an English locale, and a
     * negative numf counts as 0.
     */
    public static String FormatFromCPP(float number, int numf)
    {
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(numf);
        return  nf.format(number);
    }

    /**
     * Matches the key exactly; the notification keys take the notification name,
     * "notificationaskpermissions" and "debug" are accepted with no action, and unknown keys are
     * only logged as errors.
     */
    void _JNICall(String key, String value) {
        if (fgGenerated.BuildConfig_DEBUG())
            Log.d(TAG, "JNICall: " + key + " " + value);

        if (key.equals("notificationremove")) {
            _notifications.dismissNotification(value);
        } else if (key.equals("notificationcancel")) {
            _notifications.cancelScheduled(value);
        } else if (key.equals("notificationaskpermissions")) {
            // nothing to do
        } else if (key.equals("debug")) {
            // nothing to do
        } else if (key.equals("iap_debug_consumeall")) {
            _iap.consumeAll();
        } else
            Log.e(TAG, "(str)UNKNOWN CALL " + key);
    }

    /**
     * Reads fixed positions: "notificationset" needs at least five entries (name, delay in
     * seconds, text, channel, channel name), and a non-numeric delay makes parseInt throw; "share"
     * passes v[1] only when exactly two entries arrive, otherwise an empty string; "iappurchase"
     * expects the id, then the user data.
     */
    void _JNICall(String key, String v[]) {
        if (fgGenerated.BuildConfig_DEBUG())
            Log.d(TAG, "JNICall: " + key + " array:" + v.length);

        if (key.equals("notificationset")) {
            _notifications.scheduleNotification(v[0], Integer.parseInt(v[1]), v[2], v[3], v[4]);
        } else if (key.equals("share")) {
            fgShare.Share(fgGame.Get, v[0], v.length == 2 ? v[1] : "");
        } else if (key.equals("iappurchase")) {
            _iap.purchase(v[0], v[1]);
        } else if (key.equals("iaprestore")) {
            _iap.restore();
        } else if (key.equals("kochava")) {
            _kochava.trackEvents(v);
        } else
            Log.e(TAG, "(list)UNKNOWN CALL " + key);
    }

    void _JNICall(String key, String v[], String v2[], String v3[]) {
        if (fgGenerated.BuildConfig_DEBUG())
            Log.d(TAG, "JNICall: " + key + " array:" + v.length + " array2:" + v2.length + " array3:" + v3.length);

        // Passes the three id lists to initIAPs unchanged and in the order that method reads them.
        if (key.equals("iapinit")) {
            _iap.initIAPs(v, v2, v3);
        } else {
            Log.e(TAG, "(list,list)UNKNOWN CALL " + key);
        }
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
    }

    // Hooks
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The IAP helper sees the result before native code does.
        _iap.onActivityResult(requestCode, resultCode, data);

        // Pass on the activity result to the native side
        nativeOnActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // When the ads helper reports that it handled back, the superclass back handling is
        // skipped.
        if (!_ads.onBackPressed())
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so Get is already set while the superclass setup runs.
        Get = this;
        super.onCreate(savedInstanceState);

        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Make sure the volume (music) can be controlled with the volume buttons.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);


        Log.d(TAG, "onCreate");
        _appLovin = new fgAppLovin(this);
        _iap = new fgIAPSpecific(this);
        _iap.initialize();

        _ads = new fgAds(this);

        _notifications = new fgNotifications(this);

        _kochava = new fgKochava(this);
        // Handles a launch that came from a notification tap; taps that reach the already running
        // activity arrive through onNewIntent instead.
        _CheckFromNotification(getIntent());

        // Creates an images folder inside the app cache; mkdir just returns false if it already
        // exists, and the path sent on ends with a slash.
        File cacheDir = new File(Get.getCacheDir(), "images");
        cacheDir.mkdir();

        CallFromJava("cachedir", cacheDir.getAbsolutePath() + "/");
        CallFromJava("version_name", fgGenerated.BuildConfig_VERSION_NAME());
        CallFromJava("googleplay_instant", fgInstant.isInstantApp(getApplicationContext()) ? "1" :"0");
    }


    @Override
    protected void onDestroy() {
        // Runs the superclass teardown first, then releases the ads and IAP helpers.
        super.onDestroy();
        _ads.onDestroy();
        _iap.destroy();
    }


    @Override
    protected void onLoadNativeLibraries() {
        super.onLoadNativeLibraries();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        _CheckFromNotification(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        _ads.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
        _ads.onResume();
        _iap.resume();
    }


    @Override
    protected void onStart() {
        super.onStart();
        _ads.onStart();
    }


    @Override
    protected void onStop() {
        super.onStop();
        _ads.onStop();
    }

    void _CheckFromNotification(Intent intent) {
        // The extra is set by fgNotificationsReceiver when it builds the tap intent; intents
        // without it are ignored.
        String notif = intent.getStringExtra("notification");
        if (notif != null) {
            Log.d(TAG, "notification in intent: "+ notif);
            CallFromJava("notificationorigin", notif);
            // Removes the extra from the intent returned by getIntent, so checking that intent
            // again finds nothing.
            getIntent().removeExtra("notification");
        }
    }
}
