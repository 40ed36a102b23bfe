/*
 * Wraps the app's private `SharedPreferences` file in a lazily created singleton, exposing typed
 * getters and setters for manager options. Per-account values use keys built by joining a member
 * or id string to a fixed suffix. Every setter writes at once with `commit`. The local working
 * directory is held only in memory and is not saved.
 */
package com.tf.thinkdroid.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.tf.common.util.algo.BASE64Decoder;
import com.tf.common.util.algo.BASE64Encoder;

import java.io.IOException;

public class ManagerPreferences {

	public static String VALUE_SPECIFIED_DIR = "specified";
	public static String VALUE_ALWAYS_ASK = "ask";
	public static String[] DOWNLOAD_DIR_VALUES = { VALUE_SPECIFIED_DIR, VALUE_ALWAYS_ASK };
	public static String[] UPLOAD_DIR_VALUES = { VALUE_SPECIFIED_DIR, VALUE_ALWAYS_ASK };

	public static String VALUE_BACKKEY_TOPARENT = "toparent";
	public static String VALUE_BACKKEY_QUIT = "quit";
	public static String[] BACKKEY_VALUES = { VALUE_BACKKEY_TOPARENT, VALUE_BACKKEY_QUIT };

	private static ManagerPreferences instance;

	private SharedPreferences settings;

	/**
	 * Assigned in the constructor, so it stays null until `getInstance` has created the singleton.
	 */
	private static String DEFAULT_VALUE_BACKKEY;

	private String localWorkingDirPath;

	private ManagerPreferences(Context context) {
		settings = context.getSharedPreferences("TFManagerPrefs", Context.MODE_PRIVATE);
		DEFAULT_VALUE_BACKKEY = VALUE_BACKKEY_QUIT;
	}

	/**
	 * The first caller's context opens the preferences file; later calls return the same instance,
	 * whatever context they pass.
	 */
	public static ManagerPreferences getInstance(Context context) {
		if (instance == null) {
			instance = new ManagerPreferences(context);
		}

		return instance;
	}

	public void clear() {
		// Removes every stored key, including EULA acceptance and saved credentials.
		settings.edit().clear().commit();
	}

	public boolean confirmDeletion() {
		return settings.getBoolean("confirm_deletion", true);
	}

	public String getBackKeyOption() {
		return settings.getString("back_key", DEFAULT_VALUE_BACKKEY);
	}

	public String getDownloadDirOption() {
		String value = settings.getString("download_dir_option", VALUE_SPECIFIED_DIR);

		// Any stored value other than the two known options falls back to the specified directory,
		// for example `foo` returns `specified`.
		if (!value.equals(VALUE_SPECIFIED_DIR)) {
			if (!value.equals(VALUE_ALWAYS_ASK)) {
				value = VALUE_SPECIFIED_DIR;
			}
		}

		return value;
	}

	public String getId(String member) {
		return settings.getString(member + "_id", "");
	}

	public String getLocalWorkingDirectory() {
		return localWorkingDirPath;
	}

	/**
	 * The id is joined to the suffix with no separator, so id `abc` reads the key
	 * `abcmember_type`; -1 means no type has been stored.
	 */
	public int getMemeberType(String id) {
		return settings.getInt(id + "member_type", -1);
	}

	/**
	 * The stored value is Base64 text written by `setPasswd`; a missing or empty value returns an
	 * empty string, without decoding.
	 */
	public String getPasswd(String member) {
		BASE64Decoder decoder = new BASE64Decoder();
		String key = settings.getString(member + "_passwd", "");
		byte[] b = null;
		try {
			if (key == null || key.length() == 0)
				return "";
			b = decoder.decodeBuffer(key);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Uses the platform default charset, matching `pw.getBytes()` in `setPasswd`.
		return new String(b);
	}

	public int getSortBy(String id) {
		return settings.getInt(id + "_sortby", 0);
	}

	public String getSpecifiedDownloadDir() {
		// By default this is `My Documents` under the external storage root, read when the value
		// is requested.
		return settings.getString("download_dir", Environment.getExternalStorageDirectory().getPath() + "/My Documents");
	}

	/**
	 * The id is ignored, so every account shares one download directory; the same holds for the
	 * upload overload below.
	 */
	public String getSpecifiedDownloadDir(String id) {
		return getSpecifiedDownloadDir();
	}

	public String getSpecifiedUploadDir() {
		return settings.getString("upload_dir", Environment.getExternalStorageDirectory().getPath());
	}

	public String getSpecifiedUploadDir(String id) {
		return getSpecifiedUploadDir();
	}

	public String getSpecifiedUploadShowPath() {
		return settings.getString("upload_dir_path", "");
	}

	public int getTabIndex() {
		return settings.getInt("tabIndex", 0);
	}

	public String getUploadDirOption() {
		return settings.getString("upload_dir_option", VALUE_ALWAYS_ASK);
	}

	public boolean isEULAAccepted() {
		return settings.getBoolean("accepted_eula", false);
	}

	public boolean isFullScreenMode() {
		return settings.getBoolean("fullscreen", false);
	}

	public boolean isInstallSample() {
		return settings.getBoolean("is_install_sample", false);
	}

	public boolean isRemember(String id) {
		return settings.getBoolean(id + "_remember", false);
	}

	public void setEULAAccepted(boolean b) {
		settings.edit().putBoolean("accepted_eula", b).commit();
	}

	public void setFullScreenMode(boolean b) {
		settings.edit().putBoolean("fullscreen", b).commit();
	}

	public void setId(String member, String id) {
		settings.edit().putString(member + "_id", id).commit();
	}

	public void setIsInstallSample(boolean b) {
		settings.edit().putBoolean("is_install_sample", b).commit();
	}

	public void setLocalWorkingDirectory(String dirPath) {
		// Stored in this instance only, so the value is lost when the process ends.
		localWorkingDirPath = dirPath;
	}

	public void setMemberType(String id, int type) {
		settings.edit().putInt(id + "member_type", type).commit();
	}

	public void setPasswd(String member, String pw) {
		BASE64Encoder encoder = new BASE64Encoder();
		String key = encoder.encode(pw.getBytes());
		settings.edit().putString(member + "_passwd", key).commit();
	}

	public void setRemember(String id, boolean isRemember) {
		settings.edit().putBoolean(id + "_remember", isRemember).commit();
	}

	public void setSortBy(String id, int value) {
		settings.edit().putInt(id + "_sortby", value).commit();
	}

	public void setSpecifiedDownloadDir(String path) {
		settings.edit().putString("download_dir", path).commit();
	}

	public void setSpecifiedUploadDir(String path, String showPath) {
		// The path and its display text are committed separately, so a failure between the two
		// writes can leave them out of step.
		settings.edit().putString("upload_dir", path).commit();
		settings.edit().putString("upload_dir_path", showPath).commit();
	}

	public void setTabIndex(int index) {
		settings.edit().putInt("tabIndex", index).commit();
	}

	public boolean showHiddenFiles() {
		return settings.getBoolean("show_hidden_files", false);
	}
}
