/*
 * The constructor ignores the activity and the class keeps no state.
 */
package com.fenvarex.fglib;

import android.app.Activity;

/**
 * AppLovin is not joined in this build, so it calls no ad service.
 */
class fgAppLovin {
    fgAppLovin(Activity activity) {
    }
}
