/*
 * Gives lifecycle hooks that do nothing and a back-press check that never claims the press, so
 * forwarding activity events here has no effect.
 */
package com.fenvarex.fglib;

import android.app.Activity;

/**
 * No ad network is joined in this build and no command shows an ad, so no ad is ever open.
 */
class fgAds {
    fgAds(Activity activity) {
    }

    /**
     * Returns true when an open ad took the back press; with no ad open it is always false.
     */
    boolean onBackPressed() {
        return false;
    }

    void onStart() {
    }

    void onResume() {
    }

    void onPause() {
    }

    void onStop() {
    }

    void onDestroy() {
    }
}
