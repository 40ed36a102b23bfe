package com.tf.thinkdroid.calc.view.tab;

/** Helpers of the tab widget. */
final class Utils {

    private Utils() {
    }

    /** A tab title is empty when it is null or only blanks. */
    static boolean isEmptyTitle(String title) {
        return title == null || title.trim().length() == 0;
    }
}
