/*
 * Takes an activity and event arrays, but stores nothing and does no work.
 */
package com.fenvarex.fglib;

import android.app.Activity;

 class fgKochava {
    fgKochava(Activity activity) {
    }

    void trackEvents(String[] v) {
    }
}
