/*
 * Reports that the app is never an instant app, always returning false.
 */
package com.fenvarex.fglib;

import android.content.Context;

class fgInstant {
    static boolean isInstantApp(Context context) {
        return false;
    }
}
