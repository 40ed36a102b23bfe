/*
 * Preference screen stored in the shared preferences file "TFManagerPrefs", built from XML plus a
 * download-folder list added in code and a back-key list. Picking the specified-directory entry
 * opens a directory chooser with request code 1. The list value changes only when onActivityResult
 * receives a path, which is also saved through ManagerPreferences. On Back, the result tells the
 * caller whether the show-hidden-files option differs from its value at onCreate.
 */
package com.tf.thinkdroid.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.tf.thinkdroid.manager.ManagerPreferences;
import com.tf.thinkdroid.manager.R;

public class ManagerPreferenceActivity extends PreferenceActivity {
  
  /**
   * Both lists show their selected entry as the summary and keep it in step in their change
   * listeners.
   */
  private ListPreference backKeyOptions;
  private ListPreference downloadDirOptions;
  /**
   * Snapshot taken in onCreate; compared on Back to report a change.
   */
  private boolean oldShowHiddenFilesOption;

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    
    // Only an OK result from the chooser changes anything; on cancel the old value stays because
    // the change listener returned false.
    if (requestCode == 1) {
      if (resultCode == RESULT_OK) {
        String selectedDirectoryPath = data.getStringExtra("selected_dir");
        downloadDirOptions.setSummary(selectedDirectoryPath);
        downloadDirOptions.setValue(ManagerPreferences.VALUE_SPECIFIED_DIR);
        ManagerPreferences.getInstance(this).setSpecifiedDownloadDir(selectedDirectoryPath);
      }
    }
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Set before addPreferencesFromResource so the XML preferences read and write this file.
    getPreferenceManager().setSharedPreferencesName("TFManagerPrefs");    
    addPreferencesFromResource(R.xml.preferences_manager);
    
    // to know whether show hidden files' option was changed.
    oldShowHiddenFilesOption = ManagerPreferences.getInstance(this).showHiddenFiles(); 

    Preference buildNum = findPreference("build_num");
    buildNum.setSummary("121218(R198590)");
    
    // Download folder options

    this.downloadDirOptions = new ListPreference(this) {

      // Lifts the summary's line limit so a long chosen directory path is shown in full.
      protected void onBindView(View view) {
        super.onBindView(view);
        TextView v = (TextView) view.findViewById(android.R.id.summary);
        v.setMaxLines(Integer.MAX_VALUE);
      }
    };
    downloadDirOptions.setKey("download_dir_option"); 
    // Order 0 sorts it ahead of preferences with a higher order.
    downloadDirOptions.setOrder(0);
    downloadDirOptions.setTitle(R.string.pref_download_dir);
    downloadDirOptions.setEntries(R.array.download_dir_entries);
    downloadDirOptions.setEntryValues(ManagerPreferences.DOWNLOAD_DIR_VALUES);
    downloadDirOptions.setDialogTitle(R.string.pref_download_dir);
    downloadDirOptions.setNegativeButtonText(R.string.cancel);
    getPreferenceScreen().addPreference(downloadDirOptions);
    
    String downloadDirValue = ManagerPreferences.getInstance(this).getDownloadDirOption();

    // A specified directory shows its stored path as summary; any other value shows the entry
    // label at that value's index.
    if (downloadDirValue.equals(ManagerPreferences.VALUE_SPECIFIED_DIR)) {
      String specifiedDir = ManagerPreferences.getInstance(this).getSpecifiedDownloadDir();
      downloadDirOptions.setSummary(specifiedDir);
      
    } else {
      int selectedIndex = downloadDirOptions.findIndexOfValue(downloadDirValue);
      downloadDirOptions.setSummary(downloadDirOptions.getEntries()[selectedIndex]);

    }
    
    downloadDirOptions.setValue(downloadDirValue);
    
    downloadDirOptions.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
      
      // Choosing the specified-directory value, compared case-insensitively, starts the chooser
      // and returns false, so the value is stored only once a path comes back. Other values update
      // the summary and are accepted.
      public boolean onPreferenceChange(Preference preference, Object newVal) {
        String newValue = newVal.toString();
        
        if (newValue.equalsIgnoreCase(ManagerPreferences.VALUE_SPECIFIED_DIR)) {
          String tag = "local";
          Intent intent = new Intent("com.tf.intent.action.CHOOSE_DIRECTORY");
          intent.putExtra("dir_tag", tag);
          intent.putExtra("title", getString(R.string.directory_chooser));
          intent.setPackage(getPackageName());
          startActivityForResult(intent, 1);
          
          return false;
        } else {
          int selectedIndex = downloadDirOptions.findIndexOfValue(newValue);
          downloadDirOptions.setSummary(downloadDirOptions.getEntries()[selectedIndex]);
          downloadDirOptions.setValue(newValue);
          
          return true;
        }
      }
    });
    
    
    // BackKey Options
    backKeyOptions = (ListPreference) findPreference("back_key");
    
    String backKeyValue = ManagerPreferences.getInstance(this).getBackKeyOption();
    backKeyOptions.setValue(backKeyValue);    
    // Entry values must be set before findIndexOfValue, which searches them; the labels come from
    // the XML.
    backKeyOptions.setEntryValues(ManagerPreferences.BACKKEY_VALUES);
    int selectedIndex = backKeyOptions.findIndexOfValue(backKeyValue);
    backKeyOptions.setSummary(backKeyOptions.getEntries()[selectedIndex]);
    backKeyOptions.setNegativeButtonText(R.string.cancel);
    backKeyOptions.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
      
      public boolean onPreferenceChange(Preference preference, Object newVal) {
        String newValue = newVal.toString();
        int selectedIndex = backKeyOptions.findIndexOfValue(newValue);
        backKeyOptions.setSummary(backKeyOptions.getEntries()[selectedIndex]);
        backKeyOptions.setValue(newValue);
        
        return true;
      }
    });
    
  }

  /*
   * (non-Javadoc)
   * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
   */
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    
    // The result is set before default Back handling finishes the activity, so the caller receives
    // it.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      boolean isChanged = false;
      
      if (oldShowHiddenFilesOption != ManagerPreferences.getInstance(this).showHiddenFiles()) {
        isChanged = true;
      }

      Intent intent = new Intent();
      intent.putExtra("showHiddenFilesOptionChanged", isChanged);
      setResult(RESULT_OK, intent);
    }
    return super.onKeyDown(keyCode, event);
  }
  
}
