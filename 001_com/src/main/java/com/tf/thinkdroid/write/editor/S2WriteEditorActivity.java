/*
 * Adapts the default write editor for one device layout. It pins the floating soft-keyboard and
 * text-to-speech stop buttons to the bottom right, swaps a horizontally tiled background on
 * orientation change, and shows or hides the action bar as the soft keyboard opens or closes. The
 * keyboardButtonVisible field is shared by setKeyboardButtonVisibiliy and updateFloatingControls,
 * so a hidden keyboard button stays hidden when floating controls are refreshed. Work that touches
 * views after formatting or keyboard changes is posted to the handler or the UI thread.
 */
package com.tf.thinkdroid.write.editor;

import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.util.AndroidUtils;
import com.tf.thinkdroid.common.widget.IActionbarManager;
import com.tf.thinkdroid.common.widget.popup.TFPopupDimensUtil;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.editor.widget.FormatToolbarManager;
import com.tf.thinkdroid.write.editor.widget.WriteContextMenuHandler;
import com.tf.write.model.AndroidDocument;
import com.tf.write.model.Position;
import com.tf.write.model.Range;

import java.awt.Rectangle;

/**
 * Editor activity that places the floating keyboard and text-to-speech stop buttons. It also keeps
 * the action bar and background in step with orientation and the soft keyboard.
 */
public class S2WriteEditorActivity extends DefaultWriteEditorActivity {

	/**
	 * Last visibility chosen for the keyboard button; starts VISIBLE, becomes GONE after
	 * out-of-memory handling, and is reapplied by every updateFloatingControls call.
	 */
	private int keyboardButtonVisible = View.VISIBLE;

	@Override
	protected FormatToolbarManager createFormatToolbarManagerImpl() {
		return new FormatToolbarManager(this, 7);
	}

	@Override
	public DefaultAndroidEditorRootView createNewRootView() {
		DefaultAndroidEditorRootView root = super.createNewRootView();

		Configuration newConfig = getResources().getConfiguration();
		// Reads the live resource configuration so the first background matches the orientation
		// the activity starts in, not only later rotations.
		updateRootViewBackground(newConfig);

		return root;
	}

	@Override
	protected void handleAfterOutOfMemoryImpl() {
		super.handleAfterOutOfMemoryImpl();
		// Once memory has run out, the keyboard button is removed and the stored flag keeps it
		// removed on later refreshes.
		setKeyboardButtonVisibiliy(false);
	}

	@Override
	protected void initializeActionMap() {
		super.initializeActionMap();

		int keyboardButtonWidth = (int) TFPopupDimensUtil.resource
				.getDimension(R.dimen.keyboard_button_width);
		int keyboardButtonHeight = (int) TFPopupDimensUtil.resource
				.getDimension(R.dimen.keyboard_button_height);
		ImageButton softKeyboardBtn = (ImageButton) findViewById(R.id.write_control_soft_keyboard);
		FrameLayout.LayoutParams keyboardButtonLayoutParams = new FrameLayout.LayoutParams(
				keyboardButtonWidth, keyboardButtonHeight);
		keyboardButtonLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		// Chained assignment gives both the bottom and right margins the same 20dp.
		keyboardButtonLayoutParams.bottomMargin = keyboardButtonLayoutParams.rightMargin = AndroidUtils
				.dipToPixel(this, 20);
		softKeyboardBtn.setLayoutParams(keyboardButtonLayoutParams);

		softKeyboardBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				getAction(R.id.write_action_show_soft_input).action(
						new Extras());
			}
		});

		int stopButtonWidth = (int) TFPopupDimensUtil.resource
				.getDimension(R.dimen.tts_button_width);
		int stopButtonHeight = (int) TFPopupDimensUtil.resource
				.getDimension(R.dimen.tts_button_height);
		ImageButton textSpeech = (ImageButton) findViewById(R.id.write_text_to_speech_stop_button);
		FrameLayout.LayoutParams buttonLayoutParams = new FrameLayout.LayoutParams(
				stopButtonWidth, stopButtonHeight);
		buttonLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		// A 78dp right margin, against the keyboard button's 20dp, sets the stop button further in
		// from the right edge.
		buttonLayoutParams.rightMargin = AndroidUtils.dipToPixel(this, 78);
		buttonLayoutParams.bottomMargin = (int) AndroidUtils
				.dipToPixelAccurate(this, 27.5f);
		textSpeech.setLayoutParams(buttonLayoutParams);

		if (textSpeech != null) {
			findViewById(R.id.write_text_to_speech_stop_button)
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Tapping stop runs the text-to-speech action, then hides the stop
							// button itself.
							getAction(R.id.write_action_texttospeech).action(
									new Extras());
							setViewVisibility(
									R.id.write_text_to_speech_stop_button,
									false);
						}
					});
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		updateRootViewBackground(newConfig);

		// erase currently active context menu
		WriteContextMenuHandler contextMenu = getContextMenuHandler();
		if (contextMenu != null) {
			contextMenu.mContextMenu.dismissCurrentContextMenu();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned after super.onCreate, so it overrides any value set during the superclass's
		// creation.
		specifyZoomFactor = 0.75f;
	}

	@Override
	public void onResume() {
		// The flag is set before super.onResume so the superclass sees it while resuming.
		setCallResume(true);
		super.onResume();
	}

	@Override
	public void pageAllFormatted() {
		// Only new files are scrolled to their selection, and this happens before the superclass
		// handles the finished formatting.
		if (getDocumentContext().isNewFile()) {
			changeFirstScrollPosition();
		}
		super.pageAllFormatted();
	}

	@Override
	public void pageFormatted(final int pageNum) {
		super.pageFormatted(pageNum);

		// Posted to the handler; the progress indicator is turned on only when page 1 is formatted
		// while the root view is still disabled.
		getHandler().post(new Runnable() {
			@Override
			public void run() {
				AndroidEditorRootView rootView = getRootView();
				if (rootView != null) {
					if (!rootView.isEnabled()) {
						if (pageNum == 1) {
							setActionBarProgressIndicator(true);
						}
					}
				}
			}
		});
	}

	public void setCallResume(boolean mCallResume) {
		this.mCallResume = mCallResume;
	}

	@Override
	protected void setDisplayShowTitle(int clipDisplayState) {
		IActionbarManager actionbarManager = getActionbarManager();
		if (actionbarManager != null) {
			// A state of 1 hides the title; any other value shows it.
			if (clipDisplayState == 1) {
				actionbarManager.setActionbarTitleVisibility(View.GONE);
			} else {
				actionbarManager.setActionbarTitleVisibility(View.VISIBLE);
			}
		}
	}

	public void setKeyboardButtonVisibiliy(boolean _keyboardVisible) {
		// True maps to VISIBLE and false to GONE, so the hidden button also gives up its layout
		// space.
		if (_keyboardVisible) {
			keyboardButtonVisible = View.VISIBLE;
		} else {
			keyboardButtonVisible = View.GONE;
		}
		View keyboard = findViewById(R.id.write_control_soft_keyboard);
		if (keyboard != null) {
			keyboard.setVisibility(keyboardButtonVisible);
		}
	}

	@Override
	public void setSoftKeyboardVisible(boolean visible) {
		super.setSoftKeyboardVisible(visible);
		setVisibilityActionbarBySoftKeyboard(visible);
	}

	/**
	 * update the visibility of ActionBar when the keyboard displayed or hidden
	 * 
	 * @param isVisible whether the soft keyboard is shown
	 */
	private void setVisibilityActionbarBySoftKeyboard(final boolean isVisible) {
		getHandler().post(new Runnable() {
			public void run() {
				int currentOrient = getResources().getConfiguration().orientation;
				boolean isVisibleActionbar = getActionbarManager()
						.getActionbarVisibility() == View.VISIBLE;

				// In landscape the bar is changed only when its visibility equals the keyboard's;
				// for example keyboard shown and bar visible leads to hiding the bar, keyboard
				// hidden and bar hidden leads to showing it. In any other orientation a hidden bar
				// is always shown. The size-changed flag is set before each change.
				if (currentOrient == Configuration.ORIENTATION_LANDSCAPE) {
					if (isVisibleActionbar == isVisible) {
						EditorContainer.setOnSizeChangedFlag(-2);
						if (isVisible) {
							getActionbarManager().hideActionbar();
						} else {
							getActionbarManager().showActionbar();
						}
					}
				} else {
					if (!isVisibleActionbar) {
						EditorContainer.setOnSizeChangedFlag(-2);
						getActionbarManager().showActionbar();
					}
				}
			}
		});
	}

	@Override
	public void updateFloatingControls() {
		super.updateFloatingControls();
		// Applied after the superclass refresh, so the stored keyboard visibility is what remains
		// on screen.
		findViewById(R.id.write_control_soft_keyboard).setVisibility(
				keyboardButtonVisible);
	}

	// Tiles the orientation-specific background horizontally behind the root view
	private void updateRootViewBackground(Configuration newConfig) {
		// Any orientation other than portrait, including undefined, uses the landscape image.
		int backgroundId = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
				? R.drawable.portrait_bg : R.drawable.landscape_bg;
		BitmapDrawable background = new BitmapDrawable(
				BitmapFactory.decodeResource(getResources(), backgroundId));
		// Only the X tile mode is set, so the image repeats across the width.
		background.setTileModeX(Shader.TileMode.REPEAT);
		DefaultAndroidEditorRootView rootView = getRootView();
		if (rootView != null) {
			rootView.setBackgroundImage(background);
		}
	}

	private void changeFirstScrollPosition() {
		runOnUiThread(new Runnable() {
			public void run() {
				final AndroidEditorRootView rootView = getRootView();
				if (rootView != null) {
					final AndroidDocument adoc = getDocument();
					if (adoc != null) {
						final Range range = adoc.getSelection().current();
						final Rectangle rect = rootView.modelToView(
								range.mStory, range.getStartOffset(),
								Position.Bias.Forward);
						int[] locations = new int[2];
						rootView.getLocationOnScreen(locations);
						// Scrolls by 80% of the caret's screen X and 50% of its screen Y; a caret
						// at view (100, 400) with the view at screen (0, 200) scrolls by 80 and
						// 300 pixels.
						getContainerView().smoothScrollBy(
								(int) ((rect.x + locations[0]) * 0.8f),
								(int) ((rect.y + locations[1]) * 0.5f));

						// Posted so the rendering mode changes only after the current UI-thread
						// work, including this scroll request, has run.
						getHandler().post(new Runnable() {
							public void run() {
								rootView.setRendringMode(0);
							}
						});
					}
				}
			}
		});
	}
}
