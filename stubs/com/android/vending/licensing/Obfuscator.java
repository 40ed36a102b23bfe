/*
 * Stand-in for the Android Market licence library (com.android.vending.licensing), which cannot
 * be had here. It plays a licence server that always answers "not licensed"; only the members
 * the app calls are present.
 */
package com.android.vending.licensing;

/**
 * Hides the licence data a policy keeps on the device. The stand-in keeps none.
 */
public interface Obfuscator {
}
