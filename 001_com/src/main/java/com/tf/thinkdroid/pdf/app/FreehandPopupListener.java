/*
 * Handles the done, undo and cancel buttons shown while drawing freehand strokes, acting on the
 * stroke list held by the view's selector, which must be a FreehandTool or the cast throws.
 */
package com.tf.thinkdroid.pdf.app;

import com.tf.thinkdroid.pdf.render.XYPoint;

import java.util.Vector;

final class FreehandPopupListener implements PopupBar.PopupBarListener {
    final RenderView view;

    FreehandPopupListener(RenderView view) {
        this.view = view;
    }

    @Override
    public final void onClick(int resourceId, String buttonName) {
        view.hidePopupBar();
        Vector<Vector<XYPoint>> paths = ((FreehandTool) this.view.selector).drawingPaths;
        if (buttonName.equals("done")) {
            // Done with no strokes creates nothing; otherwise the strokes become a type 18
            // annotation.
            if (!paths.isEmpty()) {
                view.addAnnotation(18, this.view.res.getString(ResourceHelper.getStringId("tfp_misc_pencil")), null);
                view.showSelectionPopup();
            }
            view.invalidate();
        } else if (buttonName.equals("undo")) {
            if (!paths.isEmpty()) {
                // Undo drops the most recent stroke, and the popup comes back only while strokes
                // remain.
                paths.removeElementAt(paths.size() - 1);
                view.invalidate();
                if (!paths.isEmpty()) {
                    view.showSelectionPopup();
                }
            }
        } else if (buttonName.equals("cancel")) {
            view.cancelSelectedObject(false);
            view.invalidate();
        }
    }
}
