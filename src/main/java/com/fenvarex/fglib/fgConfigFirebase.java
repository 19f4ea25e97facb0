/*
 * Declares an empty package-private class with no fields, constructors or methods.
 */
package com.fenvarex.fglib;

class fgConfigFirebase {

}
