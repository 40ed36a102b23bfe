/*
 * Builds the viewer's settings screen in code: onCreate calls initialize, which creates a
 * preference screen with a view category of two checkbox settings and an others category with an
 * optional scrolling-tools checkbox and a build number row. The string constants serve as the
 * preference keys under which checkbox states are stored, so other code reads the settings by the
 * same keys.
 */
package com.tf.thinkdroid.write.viewer.ui;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.tf.base.Fragile;
import com.tf.thinkdroid.common.util.AndroidUtils;
import com.tf.thinkdroid.common.widget.actionbar.ActionbarManager;
import com.tf.thinkdroid.write.R;

public class WriteViewerPreferences extends PreferenceActivity implements Fragile {

    public static final String SHOW_ALL_MARKS = "write_pref_key_show_all_marks";
    public static final String IS_READ_ONLY_DRM_FILE = "write_pref_key_is_read_only_drmfile";
    public static final String SHOW_PICTURE_PLACEHOLDERS =
            "write_pref_key_show_picture_placeholders";
    
    /**
     * Shown only on large screens; see initialize.
     */
    public static final String SHOW_SCROLLING_TOOLS = "write_pref_key_show_scrolling_tools";
    public static final String FULLSCREEN = "write_pref_key_fullscreen";
    public static final String DISPLAY_MODE = "write_pref_key_display_mode";
    public static final String FLOW_VIEW = "write_pref_key_flow_view";

    public static final String BUILD_NUMBER = "write_pref_key_build_number";
    public static final String SHOW_BOOK_MARKS = "write_pref_key_show_book_marks";

    /**
     * Configures an existing preference and adds it to parent; its enabled state is taken from
     * selectable.
     */
    protected void addPreference(PreferenceGroup parent, Preference preference, String key,
            String title, String summary, boolean enable, boolean selectable, Object defaultValue) {
        preference.setKey(key);
        preference.setTitle(title);
        preference.setSummary(summary);
        preference.setEnabled(selectable);
        // A null default leaves the preference with no default value.
        if (defaultValue != null) {
            preference.setDefaultValue(defaultValue);
        }
        parent.addPreference(preference);
    }

    /**
     * Creates a CheckBoxPreference when checkable, otherwise a plain Preference that only shows
     * title and summary, then sets it up and adds it to parent.
     */
    protected void addPreference(PreferenceGroup parent, String key, String title, String summary,
            boolean checkable, boolean enable, Object defaultValue) {
        Preference preference = null;
        if (checkable) {
            preference = new CheckBoxPreference(this);
        } else {
            preference = new Preference(this);
        }

        preference.setKey(key);
        preference.setTitle(title);
        preference.setSummary(summary);
        preference.setEnabled(enable);
        if (defaultValue != null) {
            preference.setDefaultValue(defaultValue);
        }
        parent.addPreference(preference);
    }

    protected void initialize() {
        ActionbarManager.setHomeButtonAction(this, null);

        PreferenceManager prefER = getPreferenceManager();
        // The screen starts empty and takes effect only when setPreferenceScreen is called at the
        // end of this method.
        PreferenceScreen prefSC = prefER.createPreferenceScreen(this);

        PreferenceCategory viewPrefer = new PreferenceCategory(this);
        viewPrefer.setTitle(getString(R.string.view));
        prefSC.addPreference(viewPrefer);
        
        // A default of false keeps this checkbox unchecked until the user changes it.
        addPreference(viewPrefer, SHOW_ALL_MARKS,
                getString(R.string.write_show_all_marks),
                 getString(R.string.write_msg_show_all_marks), true, true, false);
        
        addPreference(viewPrefer, SHOW_PICTURE_PLACEHOLDERS,
                getString(R.string.write_show_picture_placeholders),
                getString(R.string.write_msg_show_picture_placeholders), true, true, false);

        PreferenceCategory otherPref = new PreferenceCategory(this);
        otherPref.setTitle(R.string.others);
        prefSC.addPreference(otherPref);
        

        // On other screens the others category holds only the build number row.
        if (AndroidUtils.isLargeScreen(this)) {
            addPreference(otherPref, SHOW_SCROLLING_TOOLS,
                    getString(R.string.write_show_scrolling_icons),
                    getString(R.string.write_msg_show_scrolling_icons), true, true, false);

        }

        // Not checkable and with a null default, so it is a plain row whose summary is this fixed
        // build string.
        addPreference(otherPref, BUILD_NUMBER,
                getString(R.string.build_number), "121218(R198590)", false, true, null);

        setPreferenceScreen(prefSC);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the activity is created, because each preference is built with this activity
        // as its context.
        initialize();
    }
}
