package com.tf.thinkdroid.common.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts a document screen anew after the old instance has finished: a screen that gets a new
 * document while it shows one hands the new intent here (see TFActivity.requestRelaunch), and
 * this screen starts it and closes.
 */
public class ActivityRelauncher extends Activity {

	private static final String EXTRA_INTENT = "relaunch_intent";

	public static Intent createRelauncher(Context context, Intent intent) {
		Intent relauncher = new Intent(context, ActivityRelauncher.class);
		relauncher.putExtra(EXTRA_INTENT, intent);
		relauncher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return relauncher;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent().getParcelableExtra(EXTRA_INTENT);
		if (intent != null) {
			startActivity(intent);
		}
		finish();
	}
}
