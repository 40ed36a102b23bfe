package com.tf.thinkdroid.amarket;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.licensing.LicenseCheckerCallback;
import com.tf.thinkdroid.common.activity.PurchaseActivity;
import com.tf.thinkdroid.common.license.BaseLicenseCallback;
import com.tf.thinkdroid.common.license.GooglePlayLicenseManager;
import com.tf.thinkdroid.common.license.LicenseManager;
import com.tf.thinkdroid.common.util.MarketUtils;

/**
 * Handles "com.tf.intent.action.VERIFY_LICENSE": asks the market's licence server whether this
 * copy is licensed and records the answer (MarketUtils.updateLicenseDBState). A licensed copy
 * returns RESULT_OK at once. An unlicensed one is told so and may go to the purchase screen; either
 * way it returns RESULT_CANCELED, on which the caller closes.
 */
public class LicenseVerificationActivity extends Activity {

	private LicenseManager mLicenseManager;

	private ProgressDialog mProgress;

	private void finishWith(int resultCode) {
		setResult(resultCode);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The progress cannot be cancelled, so the user waits for the answer; only the callback or
		// onDestroy dismisses it.
		mProgress = new ProgressDialog(this);
		mProgress.setIndeterminate(true);
		mProgress.setCancelable(false);
		mProgress.setMessage(getString(R.string.msg_checking_license));
		mProgress.show();

		mLicenseManager = new GooglePlayLicenseManager(this);
		mLicenseManager.doCheck(new VerificationCallback());
	}

	@Override
	protected void onDestroy() {
		// The activity can end before the answer comes; the dialog is dismissed so its window does
		// not outlive the activity.
		if (mProgress != null && mProgress.isShowing()) {
			mProgress.dismiss();
		}
		if (mLicenseManager != null) {
			// The manager is told before the activity goes away.
			mLicenseManager.doDestroy();
		}
		super.onDestroy();
	}

	/**
	 * The copy is not licensed: the user can buy it or leave; the app does not go on.
	 */
	private void showUnlicensed() {
		// The answer can arrive once the activity is finishing; no dialog is shown then.
		if (isFinishing()) {
			return;
		}
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					startActivity(new Intent(LicenseVerificationActivity.this, PurchaseActivity.class));
				}
				// Both buttons end with RESULT_CANCELED, also after the purchase screen is
				// started, so the caller closes.
				finishWith(RESULT_CANCELED);
			}
		};
		new AlertDialog.Builder(this)
				.setTitle(R.string.title_unlicensed)
				.setMessage(R.string.msg_unlicensed)
				.setPositiveButton(R.string.title_purchase, listener)
				.setNegativeButton(R.string.close, listener)
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						// Back cancels the dialog, which counts as leaving.
						finishWith(RESULT_CANCELED);
					}
				})
				.show();
	}

	/**
	 * Hears the licence server's answer on the main thread.
	 */
	private final class VerificationCallback implements LicenseCheckerCallback, BaseLicenseCallback {

		/**
		 * The progress is dismissed first, since nothing else closes it until onDestroy.
		 */
		public void allow() {
			mProgress.dismiss();
			// The answer is stored before the activity finishes.
			MarketUtils.updateLicenseDBState(LicenseVerificationActivity.this, true);
			finishWith(RESULT_OK);
		}

		public void applicationError(ApplicationErrorCode errorCode) {
			// The check itself failed: the copy counts as not licensed.
			dontAllow();
		}

		public void dontAllow() {
			mProgress.dismiss();
			MarketUtils.updateLicenseDBState(LicenseVerificationActivity.this, false);
			showUnlicensed();
		}
	}
}
