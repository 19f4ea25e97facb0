package com.fenvarex.fglib;

import com.fenvarex.spotit.ttks.R;

/**
 * Build-specific constants. DEBUG is false here, which disables every log guarded by it.
 */
public class fgGenerated {
    static int R_drawable_ic_notif() { return R.drawable.ic_notif;}
    static String package_name() { return "com.fenvarex.spotit.ttks"; }
    static String BuildConfig_VERSION_NAME() { return "1.3.10"; }
    static boolean BuildConfig_DEBUG() { return false; }
}
