/*
 * Launcher screen whose buttons either create a blank docx, xls or ppt document or open other
 * screens and file choosers. For a new document, onClick picks the type. createNewFile then copies
 * the matching raw template into the cache directory on a worker thread, and newFile opens the
 * copy with an activity in this package. onCreate applies the system configuration, wires the
 * buttons, registers a receiver that records saved files in the recent-files provider, and starts
 * a cleanup thread; onDestroy unregisters that receiver. mHandler carries the progress dialog,
 * toasts and the hand-off from the worker thread.
 */
package com.tf.thinkdroid.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tf.base.Fragile;
import com.tf.thinkdroid.common.provider.RecentFilesProvider;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.common.util.MimeTypeMapper;
import com.tf.thinkdroid.common.util.ProductUtils;
import com.tf.thinkdroid.common.util.ResourceUtils;
import com.tf.thinkdroid.common.util.Updater;
import com.tf.thinkdroid.manager.file.local.LocalFile;
import com.tf.thinkdroid.manager.local.LocalActivity;
import com.tf.thinkdroid.manager.online.tf.TFOnlineActivity;
import com.tf.thinkdroid.manager.recent.RecentActivity;
import com.seltatec.io.IoUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Launcher screen of the document manager.
 */
public class Manager extends Activity implements View.OnClickListener, Fragile {

	/**
	 * Replaced on every click and again in createNewFile, so the worker thread reports through the
	 * handler created for the latest request.
	 */
	private MessageHandler mHandler;
	/**
	 * Created once in onCreate and reused by showError, which changes its text and placement
	 * before each show.
	 */
	private Toast mToast;

	/**
	 * Show Manager activity.
	 * 
	 * @param context
	 * @param intent
	 */
	public static void actionShowManager(Context context, Intent intent) {
		// Copying the caller's intent keeps its data and extras; only the target class and flags
		// change.
		Intent i = new Intent(intent);
		i.setClass(context, Manager.class);
		// clear all previous activities and start as a new task
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// NEW_TASK lets a non-activity context start this screen, and CLEAR_TOP drops any
		// activities above an existing Manager.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}

	/**
	 * Picks a free name, shows progress, then copies the template off the UI thread; the editor
	 * opens only after the copy succeeds.
	 */
	private void createNewFile(String type) {

		String newFilePath = getCacheDir().getAbsolutePath();
		mHandler = new MessageHandler(this);
		// Ensures a separator so the path joins cleanly with the file name.
		if (!newFilePath.endsWith("/")) {
			newFilePath = newFilePath + "/";
		}
		
		final String newFileName = getNewFileName(type);
		String name; 
		// Each pass rebuilds the name from the same base, so the counter is inserted once, e.g.
		// "/cache/" + "Title.docx" becomes "/cache/Title1.docx", then "Title2.docx". An existing
		// file is reused only if it can be deleted; otherwise the counter moves on.
		for (int i = 1;;i++)
		{
			final String fileName = newFilePath + newFileName;
			name = validateName(fileName);
			/* we will create file word1.docx, word2.docx, ... */
			final int index = name.lastIndexOf(".");
			final StringBuilder builder = new StringBuilder(name.length() + 3);
			// Inserts the counter just before the last dot, keeping the extension at the end.
			name = builder.append(name.substring(0, index)).append(String.valueOf(i)).append(name.substring(index, name.length())).toString();
			
			final LocalFile newLocalFile = new LocalFile(name);
			if (!newLocalFile.exists() || newLocalFile.delete())
			{
				break;
			}
		}
		
		mHandler.showProgressDialog(R.string.msg_processing, null);
		
		final LocalFile file = new LocalFile(name);
		// The template resource is chosen by the same type string as the file name.
		final int id = getRawResId(type);

		// Stream work runs off the UI thread; UI effects go through mHandler.
		new Thread() {
			@Override
			public void run() {
				InputStream inputStream = null;
				OutputStream outputStream = null;
				try {
					file.createNewFile();

					inputStream = getResources().openRawResource(id);
					outputStream = new FileOutputStream(file);

					IoUtil.copy(inputStream, outputStream);

				} catch (IOException e) {
					// On failure the progress dialog is dismissed, a partial file is removed, and
					// a toast is shown; returning here skips opening the file.
					e.printStackTrace();
					mHandler.hideProgressDialog();
					if (file.exists()) {
						file.delete();
					}
					mHandler.showToast(getString(R.string.msg_newfile_failed));
					return;
				} finally {
					// Both streams are closed on success and failure alike; close errors are only
					// logged.
					if (inputStream != null) {
						try {
							inputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (outputStream != null) {
						try {
							outputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				// newFile starts an activity, so it is handed to mHandler rather than called from
				// this worker thread.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						newFile(file);
					}
				});
				mHandler.hideProgressDialog();
			}
		}.start();
	}
	
	/* get item description */
	private String getDescription(File file) {
		// A null file yields only the directory label; otherwise the label or formatted size is
		// followed by ", " and the raw lastModified value in milliseconds.
		return (file == null) ? getString(R.string.directory)
				: ((file.isDirectory()) ? getString(R.string.directory)
						: Formatter.formatFileSize(this, file.length()))
								+ ", " + file.lastModified();
	}

	private String getNewFileName(String type) {
		
		// The position of each extension must match the order of the manager_newitem string array,
		// because the same index selects the title. An unmatched type leaves the name empty.
		final  String[] EXT_LIST_POWER_SAVING = {"docx", "xls", "ppt"};
		String newFileName = "";
		
		for (int i=0; i < EXT_LIST_POWER_SAVING.length; i++) 
		{	
			if(EXT_LIST_POWER_SAVING[i].equalsIgnoreCase(type))
			{
				String newfileTitle = getResources().getStringArray(R.array.manager_newitem)[i];
				newFileName = newfileTitle + "." +EXT_LIST_POWER_SAVING[i];
			}
		}
		
		return newFileName;
	}

	private int getRawResId(String type) {

		// Matching here is case-sensitive, unlike getNewFileName; an unknown type gives -1.
		int id = -1;

		if ("docx".equals(type)) {
			id = R.raw.blank_docx;
		} else if ("xls".equals(type)) {
			id = R.raw.blank_xls;
		} else if ("ppt".equals(type)) {
			id = R.raw.blank_ppt;
		}
		return id;
	}

	private void initUI() {
		View button = findViewById(R.id.new_write);
		button.setOnClickListener(this);

		button = findViewById(R.id.new_calc);
		button.setOnClickListener(this);

		button = findViewById(R.id.new_show);
		button.setOnClickListener(this);

		button = findViewById(R.id.open_pdf);
		button.setOnClickListener(this);

		button = findViewById(R.id.open_hwp);
		button.setOnClickListener(this);

		button = findViewById(R.id.open_mydocs);
		button.setOnClickListener(this);
		// The browse and recent buttons start in the selected state.
		button.setSelected(true);

		button = findViewById(R.id.open_recent);
		button.setOnClickListener(this);
		button.setSelected(true);

		button = findViewById(R.id.open_online);
		button.setOnClickListener(this);

		button = findViewById(R.id.open_help);
		button.setOnClickListener(this);

		((TextView) button).setText(getString(R.string.help));
	}

	private void newFile(File file) {

		final String extension = FileUtils.getExtension(file.getName());
		boolean supported = ProductUtils.isSupportedExtension(extension);
		final String mimetype = MimeTypeMapper.getMimeTypeFromExtension(extension);
		// Supported extensions open for editing with the app's own category; anything else is only
		// viewed.
		final Intent intent = new Intent(supported ? Intent.ACTION_EDIT : Intent.ACTION_VIEW);
		// The "newfile" extra marks the document as freshly created for the receiving activity.
		intent.putExtra("newfile", true);
		intent.setDataAndType(Uri.fromFile(file), mimetype);
		
		if(supported) {
			intent.addCategory("com.tf.intent.category.DEFAULT");
		}
		
		try {
			// Restricting the package keeps resolution inside this app; if nothing handles it, the
			// exception is caught and no screen opens.
			intent.setPackage(getPackageName());
			startActivityForResult(intent, 11);
			
		} catch (ActivityNotFoundException e) {
		}

	}

	private void openPDF(String title, Intent intent) {
		if (!FileUtils.isSdPresent() && FileUtils.hasContextWriteExternalPermission(this)) {
			showError("msg_insert_sdcard");
		} else {
			intent.setPackage(getPackageName());
			intent.putExtra("title", title);
			intent.putExtra("extension", "pdf");
			startActivity(intent);
		}
		
	}

	private void registerReceivers() {

		// The filter requires the custom category and a file: URI, so every matching intent
		// carries data with a path.
		IntentFilter thumbFilter = new IntentFilter("com.tf.intent.action.SAVE_THUMBNAIL");
		thumbFilter.addCategory("com.tf.intent.category.DEFAULT");
		thumbFilter.addDataScheme("file");
		// RECEIVER_NOT_EXPORTED keeps the receiver from getting broadcasts sent by other apps.
		registerReceiver(recentThumbnailReceiver, thumbFilter, Context.RECEIVER_NOT_EXPORTED);
	}

	private void unregisterReceivers() {
		if (recentThumbnailReceiver != null) {
			try {
				// unregisterReceiver throws IllegalArgumentException if the receiver is not
				// registered; that case is only logged.
				unregisterReceiver(recentThumbnailReceiver);
			} catch (IllegalArgumentException e) {
				Log.d("LauncherActivity unregisterReceivers ", e.getMessage());
			}
		}
	}

	/**
	 * Started on its own thread from onCreate, so the directory deletion does not block startup.
	 */
	Runnable cleanupTask = new Runnable() {
		@Override
		public void run() {
			// cleanup local previous version files
			Updater.clear(Manager.this);

			// cleanup extract folders
			String path = FileUtils.getExtDir() + ".seltatec/fallback/";
			File delDir = new File(path);
			if (delDir.exists()) {
				IoUtil.rmdirs(delDir);
			}
		}
	};

	private void updateConfiguration(Configuration configuration) {
		Resources res = getResources();
		res.updateConfiguration(configuration, res.getDisplayMetrics());
	}

	@Override
	public void onClick(View v) {
		// A fresh handler bound to this activity is set before any branch runs.
		mHandler = new MessageHandler(this);
		switch (v.getId()) {
		case R.id.new_write: {
			String newFileType = "docx";
			createNewFile(newFileType);
			break;
		}
		case R.id.new_calc: {
			String newFileType = "xls";
			createNewFile(newFileType);
			break;
		}
		case R.id.new_show: {
			String newFileType = "ppt";
			createNewFile(newFileType);
			break;
		}
		case R.id.open_pdf: {

			String title = getResources().getString(R.string.open_pdf);
			Intent i = new Intent("com.tf.intent.action.CHOOSE_FILE");
			openPDF(title, i);
			break;
		}
		case R.id.open_hwp: {
			Intent i = new Intent("com.tf.intent.action.CHOOSE_FILE");
			// Unlike the PDF branch, this chooser intent gets no package restriction and no
			// extension extra.
			i.putExtra("title", "Open HWP");
			startActivity(i);
			break;
		}
		case R.id.open_mydocs: {

			Intent i = new Intent(this, LocalActivity.class);
			startActivity(i);

			break;
		}

		case R.id.open_recent: {
			Intent i = new Intent(this, RecentActivity.class);
			startActivity(i);
			break;
		}

		case R.id.open_online: {
			Intent i = new Intent(this, TFOnlineActivity.class);
			startActivity(i);
			break;
		}

		case R.id.open_help: {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(getResources().getString(R.string.manager_help_url)));
			startActivity(i);
			break;
		}

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The device's own configuration is applied before setContentView so the layout inflates
		// with those resources.
		Configuration configuration = Resources.getSystem().getConfiguration();
		updateConfiguration(configuration);

		setContentView(R.layout.manager);
		mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);

		initUI();

		registerReceivers();

		// Cleanup runs in parallel with the UI.
		new Thread(cleanupTask).start();
	}

	@Override
	protected void onDestroy() {
		unregisterReceivers();
		
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On resume the configuration kept by ManagerEnvironment is applied instead of the system
		// one.
		updateConfiguration(ManagerEnvironment.getConfiguration());
	}

	/**
	 * errorKey is a resource name, not an ID; ResourceUtils resolves it by name.
	 */
	public void showError(String errorKey) {

		String title = ResourceUtils.getString(this, "msg_app_name");
		String errorMessage = ResourceUtils.getString(this, errorKey);

		Intent errorPopup = IntentUtils.createForErrorDialog(title, errorMessage,
				null, this);
		try {
			startActivityForResult(errorPopup, 0x01001);
		} catch (ActivityNotFoundException e) {
			// If no error-dialog activity exists, the message falls back to the shared toast,
			// centered at the bottom.
			View v = mToast.getView();

			if (v instanceof LinearLayout) {
				LinearLayout layout = (LinearLayout) v;
				layout.setGravity(Gravity.CENTER);
			}

			mToast.setDuration(Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			mToast.setText(errorMessage);
			mToast.show();
		}

	}

	/* adds a saved file to the recent files list */
	private BroadcastReceiver recentThumbnailReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Safe from null only because the filter demands a file scheme; the path becomes the
			// stored file_path.
			String filePath = intent.getData().getPath();
			File file = new File(filePath);
			String name = file.getName();
			String ext = FileUtils.getExtension(name);

			Intent previewIntent = new Intent(Intent.ACTION_EDIT);
			previewIntent.addCategory("com.tf.intent.category.DEFAULT");

			String type = MimeTypeMapper.getMimeTypeFromExtension(ext);
			Uri data = Uri.fromFile(file);
			previewIntent.setDataAndType(data, type);

			String description = getDescription(file);
			ContentValues values = new ContentValues();
			values.put("name", name);
			values.put("description", description);
			values.put("file_size", file.length());
			values.put("modify_date", file.lastModified());
			values.put("file_path", filePath);

			// The edit intent is stored as a URI string so the recent list can reopen the file
			// later.
			values.put("intent", previewIntent.toURI());
			values.put("state", 1);
			// Inserts one row per broadcast, with state set to 1.
			getContentResolver().insert(RecentFilesProvider.getContentUri(Manager.this), values);
		}

	};

	private String validateName(String name) {
		return validateName(name, false);
	}

	/**
	 * Newlines become spaces, the extension is split off at the last dot and then put back, so
	 * "a\nb.docx" becomes "a b.docx". The folder flag has no effect.
	 */
	private String validateName(String name, boolean folder) {
		name = name.replace('\n', ' ');

		String ext = FileUtils.getExtension(name);
		boolean isExtension = ext.length() > 0;
		int dotIndex = name.lastIndexOf('.');
		if (dotIndex > 0)
			name = name.substring(0, dotIndex);

		name.trim();
		name = name + (isExtension ? ("." + ext) : "");

		return name;
	}
}
