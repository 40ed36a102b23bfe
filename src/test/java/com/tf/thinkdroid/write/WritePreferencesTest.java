/*
 * Each test builds a preferences activity with Robolectric's setup(). It then reads the activity's
 * preference screen, by position and by key, and checks what reaches the default shared
 * preferences. The viewer test flips a checkbox through the preference object itself. The editor
 * test finds the dictionary row in the screen's root adapter, clicks it and answers the alert
 * dialog that opens. The last test sets the system locale through a resource qualifier and stores
 * no choice first.
 */
package com.tf.thinkdroid.write;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.ListAdapter;

import com.tf.thinkdroid.write.editor.ui.WriteEditorPreferences;
import com.tf.thinkdroid.write.editor.widget.popupdictionary.IDicContentHelper;
import com.tf.thinkdroid.write.viewer.ui.WriteViewerPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The text app's preferences: the viewer's screen shows its entries and keeps a checked choice
 * where the viewer reads it; the editor's screen, opened as its action opens it for a read-only
 * DRM file, greys out the backup and keeps a dictionary language picked in its dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class WritePreferencesTest {

    @Test
    public void viewerShowsTheEntriesAndKeepsTheChoice() {
        // setup() takes the activity through create, start and resume, so the preference screen
        // exists before it is read.
        WriteViewerPreferences prefs = Robolectric.buildActivity(WriteViewerPreferences.class).setup().get();
        PreferenceScreen screen = prefs.getPreferenceScreen();
        assertEquals(2, screen.getPreferenceCount());
        // The first top-level entry is a group, and its first child is the show-all-marks checkbox
        // whose title is checked next.
        PreferenceGroup view = (PreferenceGroup) screen.getPreference(0);
        assertEquals("View", view.getTitle().toString());
        assertEquals("Show all marks", view.getPreference(0).getTitle().toString());
        assertEquals("121218(R198590)",
                screen.findPreference(WriteViewerPreferences.BUILD_NUMBER).getSummary().toString());

        // The false default makes a missing key read as unchecked, so the first assertion holds on
        // fresh preferences.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(prefs);
        assertFalse(sp.getBoolean(WriteViewerPreferences.SHOW_ALL_MARKS, false));
        ((CheckBoxPreference) screen.findPreference(WriteViewerPreferences.SHOW_ALL_MARKS)).setChecked(true);
        // The same SharedPreferences object sees true without reopening, so setChecked has stored
        // the value at once.
        assertTrue(sp.getBoolean(WriteViewerPreferences.SHOW_ALL_MARKS, false));
    }

    @Test
    public void editorShowsTheDictionaryAndKeepsThePickedLanguage() {
        // Only this extra is set, and the editor screen reads it to disable the backup entry.
        Intent intent = new Intent().putExtra(WriteViewerPreferences.IS_READ_ONLY_DRM_FILE, true);
        WriteEditorPreferences prefs =
                Robolectric.buildActivity(WriteEditorPreferences.class, intent).setup().get();
        PreferenceScreen screen = prefs.getPreferenceScreen();
        // Of the three top-level entries, index 1 is the dictionary group.
        assertEquals(3, screen.getPreferenceCount());
        assertEquals("Dictionary", screen.getPreference(1).getTitle().toString());
        assertFalse(screen.findPreference(WriteEditorPreferences.CREATE_BACKUP).isEnabled());
        assertEquals("Dictionary english",
                screen.findPreference(WriteEditorPreferences.DICTIONARY_LANGUAGE).getSummary().toString());

        // a tap on the dictionary row opens the language list; pick Korean there
        ListAdapter rows = screen.getRootAdapter();
        // The root adapter lists groups and their children as one flat list, so the language row's
        // position is found by comparing identity.
        int row = 0;
        while (rows.getItem(row) != screen.findPreference(WriteEditorPreferences.DICTIONARY_LANGUAGE)) {
            row++;
        }
        // The found position is passed as both position and id, which acts as a tap on that row.
        screen.onItemClick(prefs.getListView(), null, row, row);
        // The dialog's rows follow the enum's order, so KOREAN's ordinal is its row.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(IDicContentHelper.Languages.KOREAN.ordinal());

        // The stored value is the enum constant's name.
        assertEquals("KOREAN", PreferenceManager.getDefaultSharedPreferences(prefs)
                .getString(WriteEditorPreferences.DICTIONARY_LANGUAGE, null));
        assertEquals("Dictionary korean", prefs.getPreferenceScreen()
                .findPreference(WriteEditorPreferences.DICTIONARY_LANGUAGE).getSummary().toString());
    }

    /** With no language picked yet, a Korean system (ko_KR) gets the Korean dictionary. */
    @Test
    @Config(qualifiers = "ko-rKR")
    public void editorOffersTheKoreanDictionaryOnAKoreanSystem() {
        // No language is stored and no extra is given, so the summary follows the ko-rKR locale.
        WriteEditorPreferences prefs = Robolectric.buildActivity(WriteEditorPreferences.class).setup().get();
        assertEquals("Dictionary korean", prefs.getPreferenceScreen()
                .findPreference(WriteEditorPreferences.DICTIONARY_LANGUAGE).getSummary().toString());
    }
}
