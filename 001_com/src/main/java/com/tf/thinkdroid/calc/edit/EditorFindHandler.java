/*
 * Editor find handler that keeps the base find behaviour only in viewer mode. Outside viewer mode,
 * the first search goes straight to findNext and showSelection does nothing.
 */
package com.tf.thinkdroid.calc.edit;

import com.tf.thinkdroid.calc.FindHandler;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;

final class EditorFindHandler extends FindHandler {
    EditorFindHandler(CalcEditorActivity activity) {
        super(activity);
    }

    private boolean isViewerMode() {
        return ((EditorBookView) activity.getBookView()).isViewerMode();
    }

    @Override
    public final boolean findInitially(String queryString) {
        if (isViewerMode()) {
            return super.findInitially(queryString);
        }

        return findNext(queryString);
    }

    @Override
    public final void showSelection(boolean findNext) {
        if (isViewerMode()) {
            super.showSelection(findNext);
        }
    }
}
