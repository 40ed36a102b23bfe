/*
 * Speaks the text, language and country passed in the launching intent using the platform
 * text-to-speech engine. The engine is created lazily: the first press of play starts the
 * voice-data check activity, and only when that reports data present is a TextToSpeech built,
 * whose init listener then calls play; otherwise a dialog offers to open the voice-data installer.
 * While speaking, the play button is disabled and greyed and the progress image tinted, until the
 * utterance-completed listener clears mIsSpeaking and restores them. The stop button halts speech
 * while speaking and otherwise closes the activity; destroy and the back key stop and shut down
 * the engine.
 */
package com.tf.thinkdroid.tts;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.tf.base.Fragile;
import com.tf.thinkdroid.show.R;

import java.util.HashMap;
import java.util.Locale;

public class TtsActivity extends Activity implements Fragile {
	/**
	 * Multiplying by gray dims the disabled play button; the cyan filter below tints the progress
	 * image while speech is running.
	 */
	private static final PorterDuffColorFilter DISABLE_FILTER = new PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
	private static final PorterDuffColorFilter PROGRESS_FILTER = new PorterDuffColorFilter(Color.CYAN, PorterDuff.Mode.MULTIPLY);
	
	private static final int REQ_CHECK_INSTALLATION = 0;	// request code
	
	/**
	 * Shares the value 0 with the request code, but dialog ids and request codes are separate
	 * namespaces, so they never clash.
	 */
	private static final int DLG_INSTALL_CONFIRM = 0;		// dialog id
	
	private TextToSpeech mTts;
	/**
	 * Package-private so the completion listener can clear it; set true in play just before speak,
	 * false on stop or completion.
	 */
	boolean mIsSpeaking = false;
	
	@SuppressWarnings("boxing")
	private void checkInstallation() {
		final Intent intent = new Intent();
		intent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
		startActivityForResult(intent, REQ_CHECK_INSTALLATION);
	}
	
	@SuppressWarnings("javadoc")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results for other request codes are ignored.
		if (requestCode == REQ_CHECK_INSTALLATION) {
			if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
				// voice data present: create the engine, playback starts once it is initialized
				mTts = new TextToSpeech(this, new InitListener(this));
			} else {
				// Install_Voice_data
				showDialog(DLG_INSTALL_CONFIRM);
			}
		}
	}
	
	@SuppressWarnings("javadoc")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tts);
		final ImageButton playButton = (ImageButton)findViewById(R.id.tts_play);
		playButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A null engine means the voice-data check has not yet passed, so the check runs
				// first and playback follows through InitListener.
				if (mTts == null) {
					checkInstallation();
				} else {
					play();
				}
			}
		});
		ImageButton stopButton = (ImageButton)findViewById(R.id.tts_stop);
		stopButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// While speaking, stop only cancels speech and re-enables play; a second press, or
				// one when idle, finishes the activity.
				if (mTts != null && mIsSpeaking)  {
					mTts.stop();
					mIsSpeaking = false;
					setPlayButtonEnabled(true);
				} else {
					finish();
				}
			}
		});
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Unknown ids fall through and return null, so no dialog is shown.
		AlertDialog dlg = null;
		if (id == DLG_INSTALL_CONFIRM) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.tts_install_title);
			builder.setMessage(R.string.tts_install_message);
			// After installing, mTts is still null, so the next play press reruns the check before
			// creating the engine.
			builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent();
					intent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
					startActivity(intent);
				}
			});
			builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			dlg = builder.create();
		}
		return dlg;
	}
		
	@Override
	protected void onDestroy() {
		if (mTts != null) {
			mTts.stop();
			mTts.shutdown();
		}
		super.onDestroy();
	}
	
	@SuppressWarnings("javadoc")
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
        	if(mTts != null) { // then, stop and shutdown the TTS and this activity will finish.
				mTts.stop();
				mTts.shutdown();
			}
        }
        return super.onKeyDown(keyCode, event);
    }
	
	/**
	 * Requires mTts to be non-null; it is reached only from InitListener or the play button once
	 * the engine exists.
	 */
	void play() {
		setPlayButtonEnabled(false);
		
		// get data from Intent,
		Intent intent = getIntent();
		String language = intent.getStringExtra("language");
		String country = intent.getStringExtra("country");
		String text = intent.getStringExtra("text");
		// Missing extras become empty strings so the Locale constructor never receives null.
		if(language == null) {
			language = "";
		}
		if(country == null) {
			country = "";
		}
		// set language and country.
		Locale locale = new Locale(language, country);
		int result = mTts.isLanguageAvailable(locale);
		// Falls back to US English when the requested locale lacks voice data or is unsupported.
		if(result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
			mTts.setLanguage(Locale.US);
		} else {
			mTts.setLanguage(locale);
		}
		// An utterance id is required for the engine to report completion of this utterance to the
		// listener.
		HashMap<String, String> params = new HashMap<String, String>(1);
		params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "myID");
		mIsSpeaking  = true;
		// QUEUE_FLUSH discards anything still queued or being spoken before starting this text.
		mTts.speak(text, TextToSpeech.QUEUE_FLUSH, params);
		mTts.setOnUtteranceCompletedListener(new UtteranceCompletedListener(this));
	}
	
	/**
	 * Looks the views up on every call; true re-enables play and clears both tints, false disables
	 * and greys play and tints the progress image cyan.
	 */
	void setPlayButtonEnabled(boolean b) {
		final ImageButton playButton = (ImageButton)findViewById(R.id.tts_play);
		playButton.setEnabled(b);
		
		if (b) {
			playButton.clearColorFilter();
		} else {
			playButton.setColorFilter(DISABLE_FILTER);
		}
		
		final ImageView progress = (ImageView)findViewById(R.id.tts_progress);
		if (b) {
			progress.clearColorFilter();
		} else {
			progress.setColorFilter(PROGRESS_FILTER);
		}
	}
	
}
