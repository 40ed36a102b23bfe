package com.tf.thinkdroid.calc.view.tab;

import android.view.View;

import com.tf.thinkdroid.calc.CalcViewerActivity;

/**
 * The viewer's tab manager: every tab shows the activity's book view, and the viewer changes no
 * sheet, so it refuses the tab edits (the editor's manager overrides them).
 */
public class ViewerTabManager implements TabManager {

    protected final CalcViewerActivity activity;

    public ViewerTabManager(CalcViewerActivity activity) {
        this.activity = activity;
    }

    public View getViewOnCreate() {
        return activity.getBookView();
    }

    public String getTitleOnCreate(int tabIndex) {
        return null;
    }

    public String getTitleOnCopy(int tabIndex) {
        return null;
    }

    public boolean removeTab(int tabIndex) {
        return false;
    }

    public boolean moveTab(int oldIndex, int newIndex) {
        return false;
    }

    public boolean renameTab(int tabIndex, String title) {
        return false;
    }

    public boolean hideTab(int tabIndex) {
        return false;
    }

    public boolean unhideTab(int tabIndex) {
        return false;
    }
}
