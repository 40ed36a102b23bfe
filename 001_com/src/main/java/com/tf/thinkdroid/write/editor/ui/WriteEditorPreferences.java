/*
 * Builds the write editor's settings screen and lets the user pick a dictionary language.
 * initialize() replaces the inherited screen with view options, a dictionary category and an
 * "others" category. The dictionary entry is a custom preference whose click opens a language
 * dialog. Choosing a language writes it to the default shared preferences under
 * DICTIONARY_LANGUAGE and calls initialize() again, so the whole screen is rebuilt and the entry's
 * summary shows the new choice.
 */
package com.tf.thinkdroid.write.editor.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.ListView;

import com.tf.base.Fragile;
import com.tf.common.i18n.TFLocale;
import com.tf.thinkdroid.common.util.AndroidUtils;
import com.tf.thinkdroid.common.widget.actionbar.ActionbarManager;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.editor.widget.popupdictionary.IDicContentHelper;
import com.tf.thinkdroid.write.viewer.ui.WriteViewerPreferences;

public class WriteEditorPreferences extends WriteViewerPreferences implements Fragile {

    /**
     * Default shared-preferences key that holds a Languages constant's string form; the language
     * dialog writes it and addDictionaryPreference reads it back.
     */
    public static final String DICTIONARY_LANGUAGE = "write_pref_key_dictionary_language";
    public static final String CREATE_BACKUP = "write_pref_key_create_backup";

    /**
     * Adds the dictionary category and its entry to ps. The summary shows the stored language, or
     * the language derived from the system locale when nothing has been stored yet.
     */
    private final void addDictionaryPreference(PreferenceScreen ps, Resources res) {

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        // The contains check matters: without it, a first run would fall back to the ENGLISH
        // default instead of the system locale. The stored string goes through valueOf, so it must
        // exactly match a constant name.
        IDicContentHelper.Languages lang = sp.contains(DICTIONARY_LANGUAGE)
                ? IDicContentHelper.Languages.valueOf(sp.getString(DICTIONARY_LANGUAGE,
                        IDicContentHelper.Languages.ENGLISH.toString()))
                : IDicContentHelper.Languages.getLanguage(TFLocale.getSystemLocale());
                
        PreferenceCategory pc = new PreferenceCategory(this);
        pc.setTitle(res.getString(R.string.dictionary));
        ps.addPreference(pc);
        
        DictionaryPreference dp = new DictionaryPreference(this);
        
        // Only KOREAN has its own label, so every other constant is summarised with the English
        // label.
        String valueText = res.getString(convertLangEnumToStringId(lang));
        addPreference(pc, dp, DICTIONARY_LANGUAGE,
                res.getString(R.string.write_dictionary_select_language),
                valueText, false, true,
                IDicContentHelper.Languages.ENGLISH.toString());
        
    }
    
    /**
     * Maps a language to its display string resource. Both the summary and the dialog items use
     * it, so the two always show the same labels.
     */
    private int convertLangEnumToStringId(IDicContentHelper.Languages e) {
        switch (e) {
        case KOREAN:
            return R.string.write_dictionary_korean;
        default:
            return R.string.write_dictionary_english;
        }
    }

    /**
     * A non-static inner class, so a click can reach the activity's dialog builder; a fresh dialog
     * is created on every click.
     */
    private final class DictionaryPreference extends Preference {
        public DictionaryPreference(Context ctx) {
            super(ctx);
        }
        @Override
        protected final void onClick() {
            AlertDialog dlg = createSelectLanguageDialog();
            dlg.show();
        }
    }

    /**
     * Lists one item per Languages constant in declaration order, each labelled through
     * convertLangEnumToStringId.
     */
    private final AlertDialog createSelectLanguageDialog() {
        
        final Resources res = getResources();
        
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.write_dictionary_select_language);
        
        IDicContentHelper.Languages[] all = IDicContentHelper.Languages.values();
        String[] items = new String[all.length];
        for (int i = 0; i < all.length; i++) {
            items[i] = res.getString(convertLangEnumToStringId(all[i]));
        }

        builder.setItems(items, new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int which) {
                // The choice is recovered from the clicked row's label text, not from the index
                // into all. The label is compared with the English and Korean strings, so a row
                // with any other text stores nothing.
                ListView lv = ((AlertDialog)dialog).getListView();
                String s = lv.getItemAtPosition(which).toString();
                IDicContentHelper.Languages selLang = null;
                if(s.equals(res.getString(R.string.write_dictionary_english))) {
                    selLang = IDicContentHelper.Languages.ENGLISH;
                } else if(s.equals(res.getString(R.string.write_dictionary_korean))) {
                    selLang = IDicContentHelper.Languages.KOREAN;
                }
                if (selLang != null) {
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putString(DICTIONARY_LANGUAGE, selLang.toString());
                    // commit() writes synchronously, so the initialize() call below already reads
                    // the new value when it rebuilds the summary.
                    edit.commit();
                    
                    //refresh list
                    initialize();
                }
                // The dialog closes whether or not a language was recognised.
                dialog.dismiss();
            }
        });
        
        return builder.create();
    }

    /**
     * Builds a new screen from scratch on each call; the language dialog relies on this to refresh
     * the list after a change.
     */
    @Override
    protected void initialize() {
        Intent intent = getIntent();
        // An absent extra counts as not read-only.
        boolean isReadOnly = intent.getBooleanExtra("write_pref_key_is_read_only_drmfile", false);

        ActionbarManager.setHomeButtonAction(this, null);

        PreferenceScreen mPref = getPreferenceManager().createPreferenceScreen(this);
        Resources resources = getResources();

        PreferenceCategory category = new PreferenceCategory(this);
        category.setTitle(resources.getString(R.string.view));
        mPref.addPreference(category);
        addPreference(category, "write_pref_key_show_all_marks", resources.getString(R.string.write_show_all_marks),
                resources.getString(R.string.write_msg_show_all_marks), true, true, false);
        addPreference(category, "write_pref_key_show_picture_placeholders",
                resources.getString(R.string.write_show_picture_placeholders),
                resources.getString(R.string.write_msg_show_picture_placeholders), true, true, false);

        addDictionaryPreference(mPref, resources);

        category = new PreferenceCategory(this);
        category.setTitle(resources.getString(R.string.others));
        mPref.addPreference(category);

        // The sixth argument is !isReadOnly, so it is false when the intent marks the file as
        // read-only DRM.
        addPreference(category, CREATE_BACKUP, resources.getString(R.string.create_backup_copy),
                resources.getString(R.string.msg_create_backup_copy), true, !isReadOnly,
                false);

        // The scrolling-tools option is offered only on large screens.
        if (AndroidUtils.isLargeScreen(this)) {
            addPreference(category, "write_pref_key_show_scrolling_tools",
                    resources.getString(R.string.write_show_scrolling_icons),
                    resources.getString(R.string.write_msg_show_scrolling_icons), true, true, false);
        }
        addPreference(category, "write_pref_key_build_number",
                resources.getString(R.string.build_number), "121218(R198590)", false, true,
                null);
        // Replaces whatever screen was set before, which is what lets repeated calls refresh the
        // list.
        setPreferenceScreen(mPref);
    }

}
