/*
 * Shows a document in viewer mode on top of the write activity. It adds open, save-to and
 * preferences actions to the action map. It builds an action bar menu with file, find, zoom, an
 * optional print item, preferences and about, and it titles the bar with the opened file's name.
 * Menu items are enabled either from a forced value or from each action's own state. A change in
 * orientation triggers zoom-to-fit, and a result from the print dialog starts printing. Once all
 * pages are formatted, the view and menu are enabled on the UI thread unless an error occurred.
 */
package com.tf.thinkdroid.write.viewer;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import com.tf.base.Fragile;
import com.tf.thinkdroid.common.app.IActionStateUpdater;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.common.widget.IActionbarManager;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.WriteActivity;
import com.tf.thinkdroid.write.viewer.action.KeyHandler;
import com.tf.thinkdroid.write.viewer.action.Open;
import com.tf.thinkdroid.write.viewer.action.SaveTo;
import com.tf.thinkdroid.write.viewer.action.ShowPreferencesActivity;
import com.tf.thinkdroid.write.viewer.action.ShowPrintDialog;
import com.tf.thinkdroid.write.viewer.action.ShowSaveToActivity;

public class WriteViewerActivity extends WriteActivity implements Fragile {
    
    /**
     * If enable printing, it's true.
     */
    protected boolean isPrintable = false;
    
    /**
     * Last orientation seen; it is recorded in onCreate and compared in onConfigurationChanged.
     */
    private int mOrientation;
    
    /**
     * Builds the options menu of the action bar from the viewer's actions, as the editor does.
     */
    protected boolean createOptionsMenu() {
        // With no action bar manager, no menu is built and false is returned.
        IActionbarManager actionbarManager = getActionbarManager();
        if (actionbarManager == null) {
            return false;
        }

        Resources res = getResources();

        // The file entry is a parent menu, and the next three items are its sub-items.
        actionbarManager.addOptionsMenuItem(R.id.write_menu_file, res.getString(R.string.file), res.getDrawable(R.drawable.menu_file), true);
        actionbarManager.addOptionsSubMenuItem(R.id.write_menu_file, R.id.write_action_show_save_to_activity, res.getString(R.string.save_to), null, true);
        actionbarManager.addOptionsSubMenuItem(R.id.write_menu_file, R.id.write_action_send, res.getString(R.string.send), null, true);
        actionbarManager.addOptionsSubMenuItem(R.id.write_menu_file, R.id.write_action_show_properties_activity, res.getString(R.string.properties), null, true);

        actionbarManager.addOptionsMenuItem(R.id.write_action_show_find_dialog, res.getString(R.string.find), res.getDrawable(R.drawable.menu_find), true);
        actionbarManager.addOptionsMenuItem(R.id.write_action_show_zoom_dialog, res.getString(R.string.zoom), res.getDrawable(R.drawable.menu_zoom), true);
        if (isPrintable) {
            actionbarManager.addOptionsMenuItem(R.id.write_action_show_print_dialog, res.getString(R.string.print), res.getDrawable(R.drawable.menu_print), true);
        }
        actionbarManager.addOptionsMenuItem(R.id.write_action_show_preferences_activity, res.getString(R.string.preferences), res.getDrawable(R.drawable.menu_preferences), true);
        actionbarManager.addOptionsMenuItem(R.id.write_action_show_about_activity, res.getString(R.string.about), res.getDrawable(R.drawable.menu_about), true);
        return true;
    }

    @Override
    protected IActionStateUpdater createStateUpdater() {
        return null;
    }

    @Override
    protected void initializeActionMap() {
        super.initializeActionMap();
        
        // Adds the viewer's file and preferences actions after the base class has filled the map.
        putAction(R.id.write_action_open, new Open(this, R.id.write_action_open));
        putAction(R.id.write_action_show_save_to_activity, new ShowSaveToActivity(this,
                R.id.write_action_show_save_to_activity));
        putAction(R.id.write_action_save_to, new SaveTo(this, R.id.write_action_save_to));
        putAction(R.id.write_action_show_preferences_activity, new ShowPreferencesActivity(this,
                R.id.write_action_show_preferences_activity));
    }
    
    @Override
    protected void initializeUI() {
        super.initializeUI();
        
        // The menu is built before the title and viewer mode are set, and it is built whether or
        // not a manager exists.
        createOptionsMenu();
        
        IActionbarManager actionbarManager = getActionbarManager();
        if (actionbarManager != null) {
            setDisplayShowTitle(getResources().getConfiguration().orientation);
            
            Intent intent = getIntent();
            ContentResolver contentResolver = getContentResolver();
            // The title is the file name resolved from the launching intent through the content
            // resolver.
            String filePath = IntentUtils.getFileName(contentResolver, intent);
            actionbarManager.setUISet(0);
            actionbarManager.setActionbarTitle(filePath);
            actionbarManager.setViewerMode(true);
        }
    }
    
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // print request answered with a result to print
        if (requestCode == 6516850 && resultCode == 1) {
            ShowPrintDialog a = (ShowPrintDialog) getAction(R.id.write_action_show_print_dialog); 
            a.startPrint(data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    @Override
    public void onConfigurationChanged(Configuration config) {
        // Zoom-to-fit runs only when the orientation actually differs from the last one seen, and
        // that orientation is then recorded.
        if (mOrientation != config.orientation) {
            getAction(R.id.write_action_zoom_fit_to_display).action(null);
            mOrientation = config.orientation;
        }
        
        super.onConfigurationChanged(config);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState, R.layout.write_viewer, true, true);
        
        // The key handler and starting orientation are set only if base creation reported no
        // error.
        if (!isErrorOccured()) {
            setKeyHandler(new KeyHandler(this));
            
            mOrientation = getResources().getConfiguration().orientation;
        }
    }

    public boolean onPrepareOptionsMenu(IActionbarManager actionbarManager) {
        return true;
    }

    @Override
    public void setAllOptionsMenuItemEnabled(Boolean aB) {
        IActionbarManager actionbarManager = getActionbarManager();
        if (actionbarManager == null) {
            return;
        }

        // A null argument enables the file menu and takes every other item's state from its
        // action; a non-null argument forces all of them to that value.
        actionbarManager.setEnabled(R.id.write_menu_file, aB == null ? true : aB);
        for (int id : new int[] { R.id.write_action_show_save_to_activity, R.id.write_action_send,
                R.id.write_action_show_properties_activity, R.id.write_action_show_find_dialog,
                R.id.write_action_show_zoom_dialog, R.id.write_action_show_preferences_activity,
                R.id.write_action_show_about_activity }) {
            actionbarManager.setEnabled(id, aB == null ? isActionEnabled(id) : aB);
        }
        if (isPrintable) {
            actionbarManager.setEnabled(R.id.write_action_show_print_dialog, aB == null ? isActionEnabled(R.id.write_action_show_print_dialog) : aB);
        }
    }

    @Override
    public void pageAllFormatted() {
        
        final AndroidRootView rootView = getRootView();
        
        // The root view is fetched first, and the UI changes are posted with runOnUiThread; the
        // progress indicator stops even when an error occurred.
        runOnUiThread(new Runnable() {
            
            @Override
            public final void run() {
                setActionBarProgressIndicator(false);
                
                if(!isErrorOccured()) {
                    rootView.setEnabled(true);
                    setAllOptionsMenuItemEnabled();
                }
            }
        });
    }
}
