/*
 * Declares an empty package-private class; nothing in it runs or stores data.
 */
package com.fenvarex.fglib;

class fgGPG {
}
