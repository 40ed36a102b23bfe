/*
 * Reads the app's show settings from the default shared preferences, using keys taken from string
 * resources, and hosts the settings screen. The screen loads the header-style XML on Honeycomb and
 * later and the plain XML before that. It disables the backup option unless the screen was opened
 * with ACTION_EDIT, and puts a fixed label on "build_num".
 */
package com.tf.thinkdroid.show;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.tf.base.Fragile;
import com.tf.thinkdroid.common.widget.actionbar.ActionbarManager;

public class ShowPreferences extends PreferenceActivity implements Fragile {
	private static Boolean getBooleanPreference(Context ctx, int id, boolean def) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
		// Returns def when the key has never been stored.
		return pref.getBoolean(ctx.getString(id), def);
	}

	public static Boolean getAutoScreenOrientation(Context ctx) {
		return getBooleanPreference(ctx, R.string.show_pref_auto_orientation, false);
	}

	public static Boolean getCreateBackupCopy(Context ctx) {
		return getBooleanPreference(ctx, R.string.show_pref_create_backup_copy, false);
	}

	public static Boolean getShowHiddenSlides(Context ctx) {
		return getBooleanPreference(ctx, R.string.show_pref_show_hidden_slides, false);
	}

	public static int getTransitionType(Context ctx) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
		// The value is stored as a string: "3" gives 3, while a missing key or a non-numeric value
		// such as "abc" gives 1.
		String strVal = pref.getString(ctx.getString(R.string.show_pref_transition_type), "1");
		int val = 1;
		try {
			val = Integer.parseInt(strVal);
		} catch (NumberFormatException e) {
		}
		return val;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//HC이상부터는 header style의 preference screen을 이용한다.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			addPreferencesFromResource(R.xml.show_hd_preferences);
			
		} else {
			addPreferencesFromResource(R.xml.show_preferences);
		}
		
		//편집모드일 경우에만 CreateBackupCopy되도록.
		boolean disableBackup = !Intent.ACTION_EDIT.equals(getIntent().getAction());
		if (disableBackup){
			final Preference backupPreference = findPreference(getApplicationContext().getText(R.string.show_pref_create_backup_copy));
			// This branch runs only when disableBackup is true, so the preference is always
			// disabled here.
			backupPreference.setEnabled(!disableBackup);
		}
		
		final Preference buildNum = findPreference("build_num");
		buildNum.setSummary("121218(R198590)");
		
		ActionbarManager.setHomeButtonAction(this, null);
	}
}
