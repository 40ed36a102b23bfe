/*
 * Stand-in for the Android Market licence library (com.android.vending.licensing), which cannot
 * be had here. It plays a licence server that always answers "not licensed"; only the members
 * the app calls are present.
 */
package com.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Asks the licence server whether the user has a licence and hands the answer to the policy; the
 * callback hears the policy's verdict on the main thread. This server answers NOT_LICENSED to
 * every request.
 */
public class LicenseChecker {

	private final Policy mPolicy;

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
		mPolicy = policy;
	}

	public synchronized void checkAccess(final LicenseCheckerCallback callback) {
		mPolicy.processServerResponse(Policy.NOT_LICENSED);
		final boolean allowed = mPolicy.allowAccess();
		mHandler.post(new Runnable() {
			public void run() {
				if (allowed) {
					callback.allow();
				} else {
					callback.dontAllow();
				}
			}
		});
	}

	public synchronized void onDestroy() {
		mHandler.removeCallbacksAndMessages(null);
	}
}
