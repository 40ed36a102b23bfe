package com.tf.thinkdroid.common.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells a {@link TFActivity} that the external storage has been mounted, unmounted or removed, so
 * that a document screen closes when its storage goes away.
 */
final class MediaActionReceiver extends BroadcastReceiver {

	private final TFActivity mActivity;

	MediaActionReceiver(TFActivity activity) {
		mActivity = activity;
	}

	static IntentFilter getIntentFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_REMOVED);
		filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		filter.addDataScheme("file");
		return filter;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		mActivity.onMediaActionPerformed(intent.getAction());
	}
}
