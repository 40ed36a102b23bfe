/*
 * Starts playback on the owning activity as soon as the speech engine reports initialization,
 * whatever the status value.
 */
package com.tf.thinkdroid.tts;

import android.speech.tts.TextToSpeech;

final class InitListener implements TextToSpeech.OnInitListener {
	private final TtsActivity ttsActivity;
	
	InitListener(TtsActivity ttsActivity) {
		this.ttsActivity = ttsActivity;
	}

	public final void onInit(int status) {
		ttsActivity.play();
	}

}
