package com.tf.thinkdroid.manager.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.CheckBoxPreference;

import com.tf.thinkdroid.manager.ManagerPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The manager's preferences are shown, and a change is kept for the manager and the next visit.
 */
@RunWith(RobolectricTestRunner.class)
public class ManagerPreferenceActivityTest {

    /** The manager keeps its preferences in one instance for the process; each test is a new app. */
    @org.junit.Before
    public void newPreferences() throws Exception {
        // Clears the static singleton by reflection so the next getInstance builds it anew. This
        // depends on the private field being named "instance".
        java.lang.reflect.Field f = ManagerPreferences.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }


    @SuppressWarnings("deprecation")
    @Test
    public void aChangedPreferenceIsKept() {
        ManagerPreferenceActivity prefs = Robolectric.buildActivity(ManagerPreferenceActivity.class).setup().get();
        CheckBoxPreference hidden = (CheckBoxPreference) prefs.findPreference("show_hidden_files");
        assertFalse(hidden.isChecked());
        assertFalse(ManagerPreferences.getInstance(prefs).showHiddenFiles());

        // Checking the box alone, with no reload, must already reach the shared preferences
        // instance.
        hidden.setChecked(true);
        assertTrue(ManagerPreferences.getInstance(prefs).showHiddenFiles());

        // A second screen reads the stored value back, so the change outlives the first screen.
        ManagerPreferenceActivity again = Robolectric.buildActivity(ManagerPreferenceActivity.class).setup().get();
        assertTrue(((CheckBoxPreference) again.findPreference("show_hidden_files")).isChecked());
    }
}
