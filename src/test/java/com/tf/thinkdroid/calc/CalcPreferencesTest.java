package com.tf.thinkdroid.calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.CheckBoxPreference;
import android.preference.PreferenceScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The spreadsheet preferences: shown as a screen of their entries, and a choice made there is
 * kept and read back by the viewer's rule.
 */
@RunWith(RobolectricTestRunner.class)
public class CalcPreferencesTest {

    @Test
    public void showsTheEntriesAndKeepsTheChoice() {
        CalcPreferences prefs = Robolectric.buildActivity(CalcPreferences.class).setup().get();
        PreferenceScreen screen = prefs.getPreferenceScreen();
        // Three entries, with hidden sheets first.
        assertEquals(3, screen.getPreferenceCount());
        assertEquals("Show hidden sheets", screen.getPreference(0).getTitle().toString());

        // Before any choice, hidden sheets are off.
        assertFalse(CalcPreferences.showsHiddenSheets(prefs));
        CheckBoxPreference hidden = (CheckBoxPreference) screen.findPreference("calc.showHiddenSheets");
        // The checkbox stores its value, and the static reader sees it without going through the
        // screen.
        hidden.setChecked(true);
        assertTrue(CalcPreferences.showsHiddenSheets(prefs));
    }
}
