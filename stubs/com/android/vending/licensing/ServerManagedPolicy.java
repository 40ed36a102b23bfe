/*
 * Stand-in for the Android Market licence library (com.android.vending.licensing), which cannot
 * be had here. It plays a licence server that always answers "not licensed"; only the members
 * the app calls are present.
 */
package com.android.vending.licensing;

import android.content.Context;

/**
 * Allows access only after the server answered LICENSED.
 */
public class ServerManagedPolicy implements Policy {

	private int mLastResponse = NOT_LICENSED;

	public ServerManagedPolicy(Context context, Obfuscator obfuscator) {
	}

	public void processServerResponse(int response) {
		mLastResponse = response;
	}

	public boolean allowAccess() {
		return mLastResponse == LICENSED;
	}
}
