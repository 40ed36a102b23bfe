package com.tf.thinkdroid.calc.view.tab;

import android.view.View;

/**
 * Makes the tab widget's edits real on the document: it names and makes the content of new tabs
 * and is asked before a tab is removed, moved, renamed, hidden or shown again. A false answer
 * leaves the tab as it was.
 */
public interface TabManager {

    View getViewOnCreate();

    String getTitleOnCreate(int tabIndex);

    String getTitleOnCopy(int tabIndex);

    boolean removeTab(int tabIndex);

    boolean moveTab(int oldIndex, int newIndex);

    boolean renameTab(int tabIndex, String title);

    boolean hideTab(int tabIndex);

    boolean unhideTab(int tabIndex);
}
