/*
 * Gathers static helpers used across the manager: wake-lock handling, directory-chooser intents,
 * locale-aware date and time formatting, hidden-file rules, and checks on file names and storage.
 * Hidden-file rules are read once from an asset into a static list of path prefixes, and
 * `isHiddenFile` then matches paths against them. Date and time formats are created on first use
 * and then reused until `initDateTimeFormat` is called again.
 */
package com.tf.thinkdroid.manager;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Environment;
import android.os.PowerManager;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.StringTokenizer;

public final class ManagerUtils {

	/**
	 * The characters `isValidFileName` rejects: path separators, the drive colon, wildcards,
	 * quotes, angle brackets, the pipe and the newline.
	 */
	private static final char[] ILLEGAL_CHARACTERS = { '/', '\\', ':', '*', '?', '"', '<', '>', '|', '\n' };

	private static DateFormat dateFormat;
	private static DateFormat timeFormat;

	private static ArrayList<String> hiddenRules = null;

	private static String EXTERNAL_STORAGE_PATH = Environment.getExternalStorageDirectory().getPath();

	/**
	 * Acquires only when the lock is not held, so repeated calls do not stack acquisitions on the
	 * lock.
	 */
	public static void acquireWakeLock(PowerManager.WakeLock wl) {
		Log.i("com.tf.thinkdroid",	"acquire wakelock");
		if (!wl.isHeld()) {
			wl.acquire();
		}
	}

	public static Intent createIntentForDiectoryChooser(String dirTag, String title) {
		Intent intent = new Intent("com.tf.intent.action.CHOOSE_DIRECTORY");
		intent.putExtra("dir_tag", dirTag);
		intent.putExtra("title", title);
		
		return intent;
	}

	public static PowerManager.WakeLock createWakeLock(Context context, String key) {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		return pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, key);
	}

	private static boolean existPackageDirectory(String pkg) {
		File packageDir = Environment.getDataDirectory();
		// The `/data/<pkg>` path is resolved under the system data directory, and only its
		// existence is checked.
		File dir = new File(packageDir, "/data/" + pkg);

		return dir.exists();
	}

	public static String formatDateAndTime(Context context, Date date) {
		// Formats are built lazily from the context's locale settings; call `initDateTimeFormat`
		// again to pick up changed settings.
		if (dateFormat == null || timeFormat == null) {
			initDateTimeFormat(context);
		}

		return dateFormat.format(date) + " " + timeFormat.format(date);
	}

	public static void initDateTimeFormat(Context context) {
		dateFormat = android.text.format.DateFormat.getDateFormat(context);
		timeFormat = android.text.format.DateFormat.getTimeFormat(context);
	}

	public static void initHiddenFileRules(Context context) {
		ArrayList<String> rules = new ArrayList<String>();
		StringBuffer sb = new StringBuffer();
		int ch;

		try {
			AssetManager am = context.getAssets();
			InputStream is = am.open("hidden_rules.txt");

			// Each byte becomes one `char`, so the asset is read as single-byte text.
			while ((ch = is.read()) != -1) {
				sb.append((char) ch);
			}

		} catch (IOException e) {
			// On a read failure, any rules loaded earlier are kept, and the list stays null if
			// none were ever loaded.
			return;
		}

		String rulesStr = sb.toString();

		// Replaces the `@@EXTERNAL_STORAGE@@` placeholder with the external storage path before
		// the text is split into lines.
		rulesStr = rulesStr.replaceAll("@@EXTERNAL_STORAGE@@", EXTERNAL_STORAGE_PATH);

		// Each non-empty line becomes one prefix rule; the tokenizer drops blank lines.
		StringTokenizer st = new StringTokenizer(rulesStr, "\n");
		while (st.hasMoreTokens()) {
			rules.add(st.nextToken());
		}

		hiddenRules = rules;
	}

	public static boolean isHiddenFile(String filepath) {
		boolean isHiddenFile = false;

		if (hiddenRules != null) {
			for (String rule : hiddenRules) {
				// Matching is by plain prefix, so a rule `/sdcard/.x` also hides
				// `/sdcard/.xyz/file`.
				if (filepath.startsWith(rule)) {
					isHiddenFile = true;
					break;
				}
			}
		}

		return isHiddenFile;
	}

	public static boolean isSdPresent() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	public static boolean isValidCalcLicense() {
		if ("".equalsIgnoreCase("")) {
			return true;
		}

		return existPackageDirectory("");
	}

	public static boolean isValidFileName(String filename) {
		// Null and empty names are rejected; otherwise a name is invalid if it contains any listed
		// character, for example `a:b.doc`.
		if (filename == null || filename.equals("")) {
			return false;
		}

		for (char c : ILLEGAL_CHARACTERS) {
			if (filename.indexOf(c) >= 0) {
				return false;
			}
		}

		return true;
	}

	public static boolean isValidShowLicense() {
		if ("".equalsIgnoreCase("")) {
			return true;
		}

		return existPackageDirectory("");
	}

	public static boolean isValidSuiteLicense() {
		if ("".equalsIgnoreCase("")) {
			return true;
		}

		return existPackageDirectory("");
	}

	public static boolean isValidWriteLicense() {
		if ("".equalsIgnoreCase("")) {
			return true;
		}

		return existPackageDirectory("");
	}

	public static void releaseWakeLock(PowerManager.WakeLock wl) {
		Log.i("com.tf.thinkdroid", "release wakelock");
		// Releases only while held, so an extra release call does nothing instead of failing.
		if (wl.isHeld()) {
			wl.release();
		}
	}
}
