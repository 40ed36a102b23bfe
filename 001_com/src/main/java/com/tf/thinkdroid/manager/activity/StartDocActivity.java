/*
 * Forwards an incoming file-view intent to whichever activity handles it, or reports that the file
 * is missing. A relaunch from recent history is redirected to StartActivity instead. For an
 * existing file, the same intent is re-dispatched with its component cleared, tagged with a custom
 * category when the extension is supported, and this activity finishes. Otherwise a dialog names
 * the file, and the activity finishes only when that dialog is dismissed.
 */
package com.tf.thinkdroid.manager.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.ProductUtils;
import com.tf.thinkdroid.manager.R;

import java.io.File;

public class StartDocActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		Log.i(getPackageName(), "StartDocActivity intent : " + intent);
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
			startActivity(new Intent(this, StartActivity.class));
			finish();
			return;
		}

		Uri uri = intent.getData();
		Log.i(getPackageName(), "StartDocActivity uri : " + uri);
		String filepath = uri.getPath();

		File file = new File(filepath);
		if (file.exists()) {
			// Clearing the component makes the system resolve the intent again rather than route
			// it back to this activity.
			intent.setComponent(null);
	        if (ProductUtils.isSupportedExtension(FileUtils.getExtension(file))) { // if editor can open this file
	            intent.addCategory("com.tf.intent.category.DEFAULT");
	        }
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
			finish();
		} else {
			String fileNotFoundMessage = String.format(getString(R.string.msg_file_not_found), file.getName());
			// Both the OK button and cancelling call finish, so the activity never stays behind
			// the closed dialog.
			new AlertDialog.Builder(this)
			.setTitle(R.string.app_name)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setMessage(fileNotFoundMessage)
			.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					finish();
				}
			})
			.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dilaog, int which) {
					finish();
				}	
			})
			.show();
		}
	}
}
