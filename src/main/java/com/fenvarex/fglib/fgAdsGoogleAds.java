/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.fenvarex.fglib;

class fgAdsGoogleAds {
}
