package com.tf.thinkdroid.calc.view.tab;

/** Told when a sheet tab is selected or unselected, with its index among all tabs. */
public interface TabSelectionListener {
    void onTabSelected(boolean selection, int index);
}
