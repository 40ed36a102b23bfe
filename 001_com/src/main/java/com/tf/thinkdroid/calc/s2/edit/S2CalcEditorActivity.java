/*
 * Runs the spreadsheet editor without a window title and uses an in-layout action bar view with
 * save, undo and redo icon buttons instead. When the finder's soft keyboard opens or closes, the
 * two keyboard callbacks set that bar's visibility by orientation. In portrait the bar is always
 * shown. In landscape it is hidden while the finder is on screen and brought back when the
 * keyboard goes away.
 */
package com.tf.thinkdroid.calc.s2.edit;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.common.widget.IActionbarManager;
import com.tf.thinkdroid.common.widget.actionbar.ActionbarManager;

public class S2CalcEditorActivity extends CalcEditorActivity {

    
    protected void addIconButtonForSaveUndoRedo(IActionbarManager actionBar, Resources resource){
        actionBar.addTitleIconButton(R.id.calc_menu_save, resource.getString(R.string.save), resource.getDrawable(R.drawable.btn_save), true);
        actionBar.addTitleIconButton(R.id.calc_act_undo, resource.getString(R.string.undo), resource.getDrawable(R.drawable.btn_undo), true);
        actionBar.addTitleIconButton(R.id.calc_act_redo, resource.getString(R.string.redo), resource.getDrawable(R.drawable.btn_redo), true); 
    }

    protected IActionbarManager getActionBarMgr() {
        return ActionbarManager.createTFActionbarManager(this, R.id.calc_actionbar);
    }

    public void initActionBar() {
        super.initActionBar();
        findViewById(R.id.calc_actionbar).setVisibility(View.VISIBLE);
        getActionBarMgr().setActionbarIcon(R.drawable.ic_actionbar_calc);
    }

    public void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate because Android rejects window features once content has
        // been added to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }
    
    public void onFinderKeyboardHidden(){
        // In portrait the bar is shown whatever its state, so it stays visible while the keyboard
        // is up as well. Orientations other than portrait and landscape leave the bar untouched.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            View actionbar = findViewById(R.id.calc_actionbar);
            if (actionbar != null) {
                actionbar.setVisibility(View.VISIBLE);
            }
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            View actionbar = findViewById(R.id.calc_actionbar);
            View contentView = findViewById(R.id.calc_finder);
            if (actionbar != null && contentView != null) {
                // Restores the bar only if it is GONE, which is the state onFinderKeyboardShow
                // sets in landscape. Nothing happens unless the finder view exists.
                if (actionbar.getVisibility() == View.GONE) {
                    actionbar.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    
    public void onFinderKeyboardShow(){
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            View actionbar = findViewById(R.id.calc_actionbar);
            if (actionbar != null) {
                actionbar.setVisibility(View.VISIBLE);
            }
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            View actionbar = findViewById(R.id.calc_actionbar);
            View contentView = findViewById(R.id.calc_finder);
            if (actionbar != null && contentView != null) {
                // Hides the bar only when both it and the finder view are visible. If the finder
                // view is hidden, the bar keeps its current state.
                if (actionbar.getVisibility() == View.VISIBLE && contentView.getVisibility() == View.VISIBLE) {
                    actionbar.setVisibility(View.GONE);
                }
            }
        } 
    }
}
