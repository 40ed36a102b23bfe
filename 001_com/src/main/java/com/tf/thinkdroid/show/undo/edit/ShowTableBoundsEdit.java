/*
 * Makes a resize of a table shape undoable. Each state is kept twice, as tracker bounds and as the
 * shape's rectangle, and undo or redo applies the old or new pair through one helper. The helper
 * lets TableBoundsChanger resize the table from the tracker bounds at the active slide view's
 * scale, then sets the shape bounds from the rectangle.
 */
package com.tf.thinkdroid.show.undo.edit;

import com.tf.drawing.IClientBounds;
import com.tf.drawing.IShape;
import com.tf.drawing.RectangularBounds;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.table.TableBoundsChanger;
import com.tf.thinkdroid.show.undo.SUndoableEdit;

import java.awt.Rectangle;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public final class ShowTableBoundsEdit extends SUndoableEdit {
    /**
     * Stored as IShape but cast to ShowTableShape on every replay, so only table shapes may be
     * passed in.
     */
    private IShape table;
    private IClientBounds oldTrackerBounds;
    private IClientBounds newTrackerBounds;
    private Rectangle oldShapeBounds;
    private Rectangle newShapeBounds;

    public ShowTableBoundsEdit(ShowEditorActivity activity, IShape table, IClientBounds oldTrackerBounds, IClientBounds newTrackerBounds, Rectangle oldShapeBounds, Rectangle newShapeBounds) {
        super(activity);
        this.table = table;
        this.oldTrackerBounds = oldTrackerBounds;
        this.newTrackerBounds = newTrackerBounds;
        this.oldShapeBounds = oldShapeBounds;
        this.newShapeBounds = newShapeBounds;
    }

    @Override
    public final void undo() throws CannotUndoException {
        super.undo();
        resizeTableBounds(oldTrackerBounds, oldShapeBounds);
    }

    @Override
    public final void redo() throws CannotRedoException {
        super.redo();
        resizeTableBounds(newTrackerBounds, newShapeBounds);
    }

    private void resizeTableBounds(IClientBounds clientBounds, Rectangle rectangle) {
        // The scale is read from the active slide view at replay time rather than stored, so it
        // follows the current view scale.
        final float scale = activity.getActiveSlideView().getScale();
        TableBoundsChanger.resizeTableWithShapeBounds(activity, clientBounds, (ShowTableShape)this.table, scale);
        // Applied after the tracker-based resize, so the stored rectangle is the bounds the table
        // ends with.
        this.table.setBounds(new RectangularBounds(rectangle));
    }
}
