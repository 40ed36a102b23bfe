/*
 * Stand-in for the Android Market licence library (com.android.vending.licensing), which cannot
 * be had here. It plays a licence server that always answers "not licensed"; only the members
 * the app calls are present.
 */
package com.android.vending.licensing;

/**
 * The obfuscator keyed by salt, application and device. The stand-in policy keeps no licence data
 * on the device, so there is nothing to hide.
 */
public class AESObfuscator implements Obfuscator {

	public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
	}
}
