/*
 * Reports consent status as the fixed string "NOT_REQUIRED" on every call.
 */
package com.fenvarex.fglib;

class fgConsent {
    public static String GetConsentStatus() {
        return "NOT_REQUIRED";
    }
}
