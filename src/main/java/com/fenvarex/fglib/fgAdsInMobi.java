/*
 * Declares an empty package-private class; it holds no state or behavior.
 */
package com.fenvarex.fglib;

class fgAdsInMobi {
}
