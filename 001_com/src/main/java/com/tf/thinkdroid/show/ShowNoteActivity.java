/*
 * Shows or edits a slide note and returns it to the caller. ACTION_EDIT selects the editor layout.
 * The title and text come from the "title" and "note" extras and are loaded on a post from
 * onPostCreate. finish returns the text as "note" with RESULT_OK only when it changed, and
 * RESULT_CANCELED otherwise. While editing without a usable hardware keyboard, the soft keyboard
 * is requested on resume and on configuration change.
 */
package com.tf.thinkdroid.show;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.tf.thinkdroid.common.widget.actionbar.ActionbarManager;

public class ShowNoteActivity extends Activity {
	private boolean modified = false;

	private boolean editable;

	@Override
	public void finish() {
		if (modified) {
			final TextView content = (TextView) ShowNoteActivity.this.findViewById(R.id.show_note_content);
			CharSequence modifiedNote = content.getText();
	
			final Intent resultIntent = new Intent();
			resultIntent.putExtra("note", modifiedNote);
			setResult(Activity.RESULT_OK, resultIntent);
		} else {
			setResult(Activity.RESULT_CANCELED);
		}
		super.finish();
	}
	
	private void enforceSoftInputToBeShownIfNeeded(final View v) {
		final Configuration config = this.getResources().getConfiguration();
		// A hardware keyboard counts as missing when the device has none, or when its hidden state
		// is anything other than HARDKEYBOARDHIDDEN_NO.
		final boolean noHardkeyboard = config.keyboard == Configuration.KEYBOARD_NOKEYS || config.hardKeyboardHidden != Configuration.HARDKEYBOARDHIDDEN_NO;
		if (noHardkeyboard) {
			// The request is made 500 ms later rather than at once.
			v.postDelayed(new Runnable() {
	
				public void run() {
					((InputMethodManager) ShowNoteActivity.this.getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(v, 0);
				}
			}, 500);
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (editable){
			enforceSoftInputToBeShownIfNeeded((TextView) findViewById(R.id.show_note_content));
		}
	}	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		editable = Intent.ACTION_EDIT.equals(getIntent().getAction());
		setContentView(editable ? R.layout.show_layout_note_editor : R.layout.show_layout_note_viewer);
		
		Button okButton = (Button) findViewById(R.id.show_note_ok);
		okButton.setOnClickListener(new View.OnClickListener() {
	
			public void onClick(View v) {
				// finish runs on a later pass of the content view's queue, after the click has
				// returned.
				findViewById(R.id.show_note_content).post(new Runnable() {
	
					public void run() {
						finish();
					}
				});
			}
		});
		
		Button cancelButton = (Button) findViewById(R.id.show_note_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
	
			public void onClick(View v) {
				// Clearing the flag makes finish report RESULT_CANCELED even after edits.
				modified = false;
				finish();
			}
		});
		ActionbarManager.setHomeButtonAction(this, null);
	}
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		final TextView content = (TextView) findViewById(R.id.show_note_content);
		content.post(new Runnable() {
			public void run() {
				Bundle params = getIntent().getExtras();
				
				CharSequence noteTitle;
				CharSequence note;
				if (params != null) {
					noteTitle = params.getCharSequence("title");
					note = params.getCharSequence("note");
				} else {
					// Without extras, the title falls back to the app-name string and the note is
					// empty.
					noteTitle = getText(R.string.show_title_app);
					note = "";
				}
				ShowNoteActivity.this.setTitle(noteTitle);
				content.setText("");
				content.append(note);
				// The flag is reset, and the watcher is added, only after the note is loaded, so
				// loading the note does not count as an edit.
				modified = false;
				content.addTextChangedListener(new TextWatcher() {
	
					public void afterTextChanged(Editable s) {
						modified = true;
					}
	
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}
	
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}
				});				
			}
		});
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		if (editable){
			enforceSoftInputToBeShownIfNeeded((TextView) findViewById(R.id.show_note_content));
		}
	}
}
