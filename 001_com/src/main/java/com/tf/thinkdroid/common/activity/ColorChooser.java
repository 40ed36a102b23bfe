/*
 * Presents two color-picking screens, StandardColorChooser and NaturalColorChooser, as tabs of one
 * window and remembers which tab was last shown. The launching intent can supply a title, and its
 * extras are copied into each tab's intent so both children get the same inputs. The tab index is
 * read from the default shared preferences in onCreate and written back in onDestroy, so the next
 * launch opens on the same tab.
 */
package com.tf.thinkdroid.common.activity;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TabHost;

import com.tf.base.Fragile;
import com.tf.thinkdroid.common.R;

public class ColorChooser extends TabActivity implements TabHost.OnTabChangeListener, Fragile {

	private static final String PREF_KEY_COLORCHOOSER_LAST_TAB = "color_chooser_pref_key_last_tab";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			String title = intent.getStringExtra("title");
			if (title != null) {
				setTitle(title);
			}
		}
		final TabHost tabHost = getTabHost();

		// Each tab hosts a whole activity; its tab tag ("standard" or "natural") is also the
		// child's id in the local activity manager, which onTabChanged uses to find it.
		Intent standard = new Intent(this, StandardColorChooser.class);
		if (intent != null) {
			standard.putExtras(intent);
		}
		tabHost.addTab(tabHost.newTabSpec("standard")
				.setIndicator(getString(R.string.colorchooser_standard),
						getResources().getDrawable(
								R.drawable.tab_colorchooser_standard))
				.setContent(standard));

		Intent natural = new Intent(this, NaturalColorChooser.class);
		if (intent != null) {
			natural.putExtras(intent);
		}
		tabHost.addTab(tabHost.newTabSpec("natural")
				.setIndicator(getString(R.string.colorchooser_natural),
						getResources().getDrawable(
								R.drawable.tab_colorchooser_natural))
				.setContent(natural));
		tabHost.setOnTabChangedListener(this);

		final SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// Defaults to 0, the standard tab, because it was added first.
		int lastChosenTabId = pref.getInt(PREF_KEY_COLORCHOOSER_LAST_TAB, 0);
		tabHost.setCurrentTab(lastChosenTabId);
	}

	@Override
	protected void onDestroy() {
		final SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		final SharedPreferences.Editor editor = pref.edit();
		editor.putInt(PREF_KEY_COLORCHOOSER_LAST_TAB, getTabHost()
				.getCurrentTab());
		// commit writes synchronously, so the index is stored before teardown goes on.
		editor.commit();
		super.onDestroy();
	}

	@Override
	public void onTabChanged(String tabId) {
		LocalActivityManager lam = getLocalActivityManager();
		// The tab tag doubles as the child activity id; a null result is skipped.
		Activity targetActivity = lam.getActivity(tabId);
		if (targetActivity != null) {
			// Gives the newly shown child activity a focus-gained callback.
			targetActivity.onWindowFocusChanged(true);
		}
	}
}
