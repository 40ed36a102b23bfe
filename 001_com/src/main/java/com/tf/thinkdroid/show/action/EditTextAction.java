/*
 * Puts the editor into text edit mode on the active shape's text document. When the shape has no
 * text, a blank document is added first. For a table shape, the cell selected in the slide view's
 * tracker is passed along as well.
 */
package com.tf.thinkdroid.show.action;

import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.widget.track.ShapeBoundsTracker;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.ShowModeHandler;
import com.tf.thinkdroid.show.table.TableCellTracker;
import com.tf.thinkdroid.show.widget.CellInfo;

/**
 * An action which starts the text edit mode.
 * 
 */
public final class EditTextAction extends ShowAction {

    /**
     * Creates a new instance.
     * @param activity
     */
    public EditTextAction(ShowEditorActivity activity, int id) {
        super(activity, R.id.show_action_edit_text);
    }

    @Override
    protected boolean perform(Extras extras) {
        ShowEditorActivity activity = (ShowEditorActivity) getActivity();
        DefaultStyledDocument document = ShowModeHandler.getCurrentTextDocument(activity);
        if (document == null) {
            // If this also yields null, nothing happens and the mode is unchanged.
            document = ShowModeHandler.addBlankTextDocToActiveShape(activity);
        }

        if (document != null) {
            if (activity.getActiveShape() instanceof ShowTableShape) {
                // The casts require a table's tracker to be a ShapeBoundsTracker whose extra data
                // is a TableCellTracker; anything else throws ClassCastException.
                ShapeBoundsTracker tracker = (ShapeBoundsTracker) activity.getActiveSlideView().getTracker();
                TableCellTracker cellTracker = (TableCellTracker) tracker.getExtraData();
                CellInfo cellInfo = cellTracker.getSelectedCellInfo();
                activity.getModeHandler().setTextEditMode(true, document, cellInfo, null);
            } else {
                activity.getModeHandler().setTextEditMode(true, document, null);
            }
        }
        // Returns false on every path.
        return false;
    }
}
