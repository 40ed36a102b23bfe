/*
 * Stand-in for the Android Market licence library (com.android.vending.licensing), which cannot
 * be had here. It plays a licence server that always answers "not licensed"; only the members
 * the app calls are present.
 */
package com.android.vending.licensing;

/**
 * Told the outcome of a licence check, on the main thread.
 */
public interface LicenseCheckerCallback {

	enum ApplicationErrorCode {
	}

	void allow();

	void dontAllow();

	void applicationError(ApplicationErrorCode errorCode);
}
