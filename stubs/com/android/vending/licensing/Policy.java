/*
 * Stand-in for the Android Market licence library (com.android.vending.licensing), which cannot
 * be had here. It plays a licence server that always answers "not licensed"; only the members
 * the app calls are present.
 */
package com.android.vending.licensing;

/**
 * Decides from the server's answer whether the app may run.
 */
public interface Policy {

	/** The server's answer: the user has a licence. */
	int LICENSED = 0x0100;

	/** The server's answer: the user has no licence. */
	int NOT_LICENSED = 0x0231;

	void processServerResponse(int response);

	boolean allowAccess();
}
