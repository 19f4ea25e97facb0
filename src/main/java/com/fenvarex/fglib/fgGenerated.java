/*
 * Exposes the app's generated BuildConfig values and notification icon resource through static
 * accessors, so the rest of this package reads them in one place.
 */
package com.fenvarex.fglib;

import com.fenvarex.spotit.ttks.BuildConfig;
import com.fenvarex.spotit.ttks.R;

public class fgGenerated {
    static int R_drawable_ic_notif() { return R.drawable.ic_notif;}
    static String package_name() { return BuildConfig.APPLICATION_ID; }
    static String BuildConfig_VERSION_NAME() { return BuildConfig.VERSION_NAME; }
    static boolean BuildConfig_DEBUG() { return BuildConfig.DEBUG; }
}
