/*
 * Base activity for the manager screens, giving them shared window, configuration and lifecycle
 * handling. onCreate applies the full-screen preference to the real window, which is the parent's
 * when embedded, hides or shows the title bar to match, creates msgHandler and applies the system
 * configuration. isForeground is true between onStart/onResume and onPause/onStop, and onStop also
 * hides any toast. onConfigurationChanged keeps the locale from ManagerEnvironment when a change
 * would replace it. Subclasses open the preferences screen with request code 6, which
 * onActivityResult recognises.
 */
package com.tf.thinkdroid.manager;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.tf.thinkdroid.common.activity.AboutActivity;
import com.tf.thinkdroid.manager.activity.ManagerPreferenceActivity;

public abstract class ManagerActivity extends Activity implements View.OnClickListener {
	protected MessageHandler msgHandler;
	private boolean isForeground;

	private View title;

	@SuppressWarnings("deprecation")
	protected static void dimButton(Button button) {
		Drawable[] dar = button.getCompoundDrawables();
		// An alpha of 50 out of 255 greys the icon; unDimButton restores 255.
		dar[1].setAlpha(50);
		button.setCompoundDrawables(null, dar[1], null, null);
		button.setEnabled(false);
	}

	private Window getRealWindow() {
		// An activity embedded in a parent shares the parent's window, so flags must be set there
		// to take effect.
		if (this.getParent() != null) {
			return getParent().getWindow();
		}
		return this.getWindow();
	}

	private void setTitleVisibility(int visibility) {
		if (title != null) {
			title.setVisibility(visibility);
		}
	}

	protected static void unDimButton(Button button) {

		Drawable[] dar = button.getCompoundDrawables();
		dar[1].setAlpha(255);
		button.setCompoundDrawables(null, dar[1], null, null);
		button.setEnabled(true);
	}

	private void updateConfiguration(Configuration configuration) {
		Resources res = getResources();

		res.updateConfiguration(configuration, res.getDisplayMetrics());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case 6:
				data.getBooleanExtra("showHiddenFilesOptionChanged", false);
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.i(getPackageName(), "ManagerActivity onConfigurationChanged");

		super.onConfigurationChanged(newConfig);
		 Configuration configuration =
		 ManagerEnvironment.getConfiguration();
		// When the incoming configuration differs in locale from the one ManagerEnvironment holds,
		// the held locale is copied in and applied again, so the app's locale survives system
		// changes.
		if ((newConfig.diff(configuration) & ActivityInfo.CONFIG_LOCALE) == ActivityInfo.CONFIG_LOCALE) {
			newConfig.locale = configuration.locale;
			updateConfiguration(newConfig);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i(getPackageName(), "ManagerActivity onCreate");

		super.onCreate(savedInstanceState);

		/*
		 * find title view. For full screen mode, it process.
		 */
		View title = getRealWindow().findViewById(android.R.id.title);
		// The title bar is taken as the parent of the system title view, so hiding it removes the
		// whole bar in full-screen mode.
		if (title != null && title.getParent() instanceof View) {
			this.title = (View) title.getParent();
		}

		boolean fullScreen = ManagerPreferences.getInstance(this).isFullScreenMode();
		if (fullScreen) {
			getRealWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setTitleVisibility(View.GONE);
		} else {
			getRealWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setTitleVisibility(View.VISIBLE);
		}
		// Writes the value just read back to the preferences.
		ManagerPreferences.getInstance(this).setFullScreenMode(fullScreen);

		this.isForeground = false;
		msgHandler = new MessageHandler(this);

		Configuration configuration = Resources.getSystem().getConfiguration();
		updateConfiguration(configuration);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.isForeground = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.isForeground = false;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The update menu item is always hidden when the menu is prepared.
		MenuItem item = menu.findItem(R.id.menu_update);
		if (item != null) {
			item.setVisible(false);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.isForeground = true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		this.isForeground = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		this.isForeground = false;
		// msgHandler is created in onCreate, so it exists by the time onStop runs.
		this.msgHandler.hideToast();
	}

	protected final void showAboutActivity() {
		final Intent aboutIntent = new Intent(this, AboutActivity.class);
		startActivity(aboutIntent);
	}

	protected final void showPreferenceActivity() {
		final Intent prefIntent = new Intent(this, ManagerPreferenceActivity.class);
		startActivityForResult(prefIntent, 6);
	}
}
