/*
 * Tests ShowNoteActivity under Robolectric in two modes chosen by the intent action. An
 * ACTION_VIEW intent should fill the note view and the window title from the "title" and "note"
 * extras. An ACTION_EDIT intent lets the test type into the note and press OK, and the result code
 * and returned "note" extra are then checked. A recreated editor must show its note exactly once.
 * Each step idles the main looper so that work the activity posts runs before the views or results
 * are read.
 */
package com.tf.thinkdroid.show;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The notes screen shows the note of a slide under its title; in the editor, a changed note is
 * handed back on OK.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowNoteActivityTest {

    @Test
    public void showsAndEditsTheNote() {
        Intent view = new Intent(Intent.ACTION_VIEW).putExtra("title", "Slide 1").putExtra("note", "Speak slowly");
        Activity viewer = Robolectric.buildActivity(ShowNoteActivity.class, view).setup().get();
        // Runs any work posted during setup, so the view is read only after the activity has
        // filled it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Speak slowly", ((TextView) viewer.findViewById(R.id.show_note_content)).getText().toString());
        assertEquals("Slide 1", viewer.getTitle().toString());

        Intent edit = new Intent(Intent.ACTION_EDIT).putExtra("title", "Slide 1").putExtra("note", "Speak");
        // The controller is kept, unlike for the viewer, because the test needs the same instance
        // later for the click and the result checks.
        ActivityController<ShowNoteActivity> c = Robolectric.buildActivity(ShowNoteActivity.class, edit).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) c.get().findViewById(R.id.show_note_content)).append(" slowly");
        // OK is clicked after " slowly" is appended, so the expected returned note is the typed
        // text, "Speak slowly", not the "Speak" the intent carried.
        c.get().findViewById(R.id.show_note_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(c.get()).getResultCode());
        assertEquals("Speak slowly", shadowOf(c.get()).getResultIntent().getCharSequenceExtra("note").toString());
    }

    /** The note editor, made anew as on turning the device, shows the note once. */
    @Test
    public void recreatedEditorShowsTheNoteOnce() {
        Intent edit = new Intent(Intent.ACTION_EDIT).putExtra("title", "Slide 1").putExtra("note", "Speak");
        ActivityController<ShowNoteActivity> c = Robolectric.buildActivity(ShowNoteActivity.class, edit).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // recreate destroys and rebuilds the activity with its saved state, as on a rotation. If
        // the rebuilt editor both restored the saved text and appended the extra again, the field
        // would read "SpeakSpeak" and the next assertion would fail.
        c.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Speak", ((TextView) c.get().findViewById(R.id.show_note_content)).getText().toString());
    }
}
