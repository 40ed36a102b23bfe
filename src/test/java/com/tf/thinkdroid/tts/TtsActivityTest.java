/*
 * Tests TtsActivity against Robolectric's text-to-speech shadow. start builds an intent from
 * optional text, language and country extras. play taps play, answers the voice data check that
 * the activity starts for a result, and reports the new engine ready. engine returns the shadow of
 * the last engine made. The cases cover speaking and stopping, empty text and the utterance-done
 * report, the fallback for an unknown language, missing voice data, and stop with nothing playing.
 */
package com.tf.thinkdroid.tts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;

import com.tf.thinkdroid.show.R;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class TtsActivityTest {

    @After
    public void resetEngine() {
        // The shadow keeps static state, such as the last engine and the languages marked
        // available. Clearing it after each test keeps getLastTextToSpeechInstance null in later
        // tests that never create an engine.
        ShadowTextToSpeech.reset();
    }

    private static TtsActivity start(String text, String language, String country) {
        Intent intent = new Intent();
        if (text != null) {
            intent.putExtra("text", text);
        }
        // Country is added only together with a language, so a null language leaves the intent
        // with neither extra.
        if (language != null) {
            intent.putExtra("language", language);
            intent.putExtra("country", country);
        }
        return Robolectric.buildActivity(TtsActivity.class, intent).setup().get();
    }

    /**
     * Taps play, answers the voice data check with the given code and lets the engine start; the
     * engine's report that the utterance is done stays queued on the main looper.
     */
    private static void play(TtsActivity activity, int checkResult) {
        activity.findViewById(R.id.tts_play).performClick();
        ShadowActivity sa = shadowOf(activity);
        // Play must have started the check for a result. If it had not,
        // getNextStartedActivityForResult yields null and reading .intent throws.
        Intent check = sa.getNextStartedActivityForResult().intent;
        assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.getAction());
        // Hands the chosen result code to the activity as if the check activity had returned it.
        sa.receiveResult(check, checkResult, new Intent());
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // No engine exists when the activity did not create one, as after CHECK_VOICE_DATA_FAIL,
        // so the init report is skipped.
        if (tts != null) {
            // the engine reports that it is ready, as a device's engine does
            shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        }
    }

    private static ShadowTextToSpeech engine() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertNotNull("no text-to-speech engine was created", tts);
        return shadowOf(tts);
    }

    @Test
    public void readsTheGivenTextAndStops() {
        TtsActivity activity = start("The quarterly figures are ready.", "en", "GB");
        // Marks the UK locale available, so the "en"/"GB" extras are expected to select Locale.UK.
        ShadowTextToSpeech.addLanguageAvailability(Locale.UK);

        play(activity, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS);

        ShadowTextToSpeech tts = engine();
        assertEquals("The quarterly figures are ready.", tts.getLastSpokenText());
        assertEquals(Locale.UK, tts.getCurrentLanguage());
        assertTrue(activity.mIsSpeaking);
        View playButton = activity.findViewById(R.id.tts_play);
        assertFalse(playButton.isEnabled());

        activity.findViewById(R.id.tts_stop).performClick();

        assertTrue(tts.isStopped());
        assertFalse(activity.mIsSpeaking);
        assertTrue(playButton.isEnabled());
        // Stop while speaking only halts the engine and re-enables play. Compare the last test,
        // where stop with nothing playing finishes the screen.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void emptyTextIsSpokenAndPlayComesBackWhenDone() {
        TtsActivity activity = start("", null, null);

        play(activity, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS);
        assertEquals("", engine().getLastSpokenText());
        assertFalse(activity.findViewById(R.id.tts_play).isEnabled());

        // Runs the utterance-done report that play leaves queued; only after it has run should
        // play be enabled again.
        shadowOf(Looper.getMainLooper()).idle();

        // the engine reports the utterance done: the screen is ready to play again
        assertFalse(activity.mIsSpeaking);
        assertTrue(activity.findViewById(R.id.tts_play).isEnabled());
    }

    @Test
    public void unsupportedLanguageFallsBackToUsEnglish() {
        // No availability is added for this locale, so the activity is expected to set Locale.US
        // instead.
        TtsActivity activity = start("Bonjour", "xx", "YY");

        play(activity, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS);

        assertEquals(Locale.US, engine().getCurrentLanguage());
    }

    @Test
    public void missingVoiceDataAsksToInstallIt() {
        TtsActivity activity = start("Hello", null, null);

        play(activity, TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL);

        // With the FAIL code the activity shows a dialog rather than creating an engine.
        assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // Drops intents already recorded, so the next started activity read below is the one the
        // dialog's positive button starts.
        shadowOf(activity).clearNextStartedActivities();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA,
                shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void stopWithNothingPlayingClosesTheScreen() {
        TtsActivity activity = start("Hello", null, null);

        activity.findViewById(R.id.tts_stop).performClick();

        assertTrue(activity.isFinishing());
        // Stop before any play ends the screen without ever creating an engine.
        assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance());
    }
}
