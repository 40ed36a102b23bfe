/*
 * Builds the calc settings screen and offers static accessors that read the same keys from the
 * default shared preferences. The screen holds a hidden-sheets checkbox and a backup checkbox,
 * which the launching intent can disable, plus a build-number row with no key.
 */
package com.tf.thinkdroid.calc;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.tf.base.Fragile;
import com.tf.thinkdroid.common.widget.actionbar.ActionbarManager;

/**
 * A class implements the preferences for the calc activity.
 */
public class CalcPreferences extends PreferenceActivity implements
		Fragile {

	/**
	 * Preference keys; the checkboxes on the screen save under these same keys, so the static
	 * getters see what the user sets.
	 */
	private static final String KEY_MAKE_BACKUP = "calc.makeBackup";

	private static final String KEY_SHOW_HIDDEN_SHEETS = "calc.showHiddenSheets";

	private static final String KEY_FULLSCREEN = "calc.fullscreen";

	private static final boolean MAKE_BACKUP_DEFAULT = false;

    private static boolean getBoolean(Context context, String key, boolean defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue);
    }

    /**
     * Returns the same preference it was given, so setup and adding can be written in one
     * expression.
     */
    protected static Preference initPreference(Preference pref, String key, String  title, String  summary) {
        pref.setKey(key);
        pref.setTitle(title);
        pref.setSummary(summary);
        return pref;
    }

	/**
	 * Returns false for every context.
	 */
	public static boolean isFullScreen(Context context) {
		return false;
	}

	public static boolean makesBackup(Context context) {
		return getBoolean(context, KEY_MAKE_BACKUP, MAKE_BACKUP_DEFAULT);
	}

	public static void setFullScreen(Context context, boolean on) {
		// commit() writes the change synchronously before returning.
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putBoolean(KEY_FULLSCREEN, on);
		editor.commit();
	}

	/**
	 * Returns whether it shows the hidden sheets.
	 */
	public static boolean showsHiddenSheets(Context context) {
		return getBoolean(context, KEY_SHOW_HIDDEN_SHEETS, false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When the intent has no "BackupEnable" extra, the backup option stays enabled.
		boolean backupEnabled = getIntent().getBooleanExtra("BackupEnable", true);
        Resources res = getResources();
		PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);

        screen.addPreference(initPreference(
                new CheckBoxPreference(this),
                KEY_SHOW_HIDDEN_SHEETS,
                res.getString(R.string.calc_show_hidden_sheets),
                res.getString(R.string.calc_msg_shows_hidden_sheets)));

        Preference pref =
                initPreference(
                new CheckBoxPreference(this),
                KEY_MAKE_BACKUP,
                res.getString(R.string.create_backup_copy),
                res.getString(R.string.msg_create_backup_copy));
        // The default is set to match MAKE_BACKUP_DEFAULT, so the checkbox and makesBackup() agree
        // before the user changes anything.
        pref.setDefaultValue(MAKE_BACKUP_DEFAULT);
        screen.addPreference(pref);
        // When backup is not allowed, the checkbox is still shown but cannot be changed.
        pref.setEnabled(backupEnabled);

		// A null key means this row stores nothing; it only shows the build number as its summary.
		pref = initPreference(
		        new Preference(this),
		        null,
		        res.getString(R.string.build_number),
		        "121218(R198590)");
		pref.setEnabled(true);
		screen.addPreference(pref);
		setPreferenceScreen(screen);

		ActionbarManager.setHomeButtonAction(this, null);
	}
}
