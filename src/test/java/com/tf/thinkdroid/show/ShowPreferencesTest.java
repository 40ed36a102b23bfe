package com.tf.thinkdroid.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The presentation preferences, opened for editing as the preferences action opens them: the
 * screen shows its entries with the backup offered, and a choice made there is kept and read back
 * by the rule the viewer and the save use.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowPreferencesTest {

    @Test
    public void showsTheEntriesAndKeepsTheChoice() {
        Intent intent = new Intent(Intent.ACTION_EDIT);
        ShowPreferences prefs = Robolectric.buildActivity(ShowPreferences.class, intent).setup().get();
        PreferenceScreen screen = prefs.getPreferenceScreen();
        // The count and the position of the hidden-slides entry follow the screen's order, so
        // adding or moving an entry changes them.
        assertEquals(4, screen.getPreferenceCount());
        assertEquals("Show hidden slides", screen.getPreference(1).getTitle().toString());
        // The build number summary is compared verbatim.
        assertEquals("121218(R198590)", screen.findPreference("build_num").getSummary().toString());

        // Looked up by the key held in the string resource, not by a literal.
        CheckBoxPreference backup = (CheckBoxPreference) screen.findPreference(
                prefs.getString(R.string.show_pref_create_backup_copy));
        assertTrue(backup.isEnabled());
        // Off by default; checking the box alone must change what getCreateBackupCopy returns.
        assertFalse(ShowPreferences.getCreateBackupCopy(prefs));
        backup.setChecked(true);
        assertTrue(ShowPreferences.getCreateBackupCopy(prefs));
    }
}
