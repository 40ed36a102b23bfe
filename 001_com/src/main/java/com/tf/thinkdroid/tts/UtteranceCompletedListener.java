/*
 * When the engine finishes an utterance, clears the activity's speaking flag and posts the
 * play-button re-enable to the UI thread, where view changes must happen.
 */
package com.tf.thinkdroid.tts;

import android.speech.tts.TextToSpeech;

final class UtteranceCompletedListener implements TextToSpeech.OnUtteranceCompletedListener {
	private final TtsActivity ttsActivity;
	
	UtteranceCompletedListener(TtsActivity ttsActivity) {
		this.ttsActivity = ttsActivity;
	}
	public final void onUtteranceCompleted(String utteranceId) {
		ttsActivity.mIsSpeaking = false;
		ttsActivity.runOnUiThread(new Runnable() {
			public void run() {
				ttsActivity.setPlayButtonEnabled(true);
			}
		});
	}
}
