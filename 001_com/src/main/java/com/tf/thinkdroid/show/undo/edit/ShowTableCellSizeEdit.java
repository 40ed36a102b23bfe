/*
 * Makes one table cell resize undoable: the cell info before and after the change and the resize
 * gap are recorded, and undo or redo hands them to TableBoundsChanger.resizeCell at the active
 * slide view's scale.
 */
package com.tf.thinkdroid.show.undo.edit;

import com.tf.show.doc.table.ShowTableShape;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.table.TableBoundsChanger;
import com.tf.thinkdroid.show.undo.SUndoableEdit;
import com.tf.thinkdroid.show.widget.CellInfo;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public final class ShowTableCellSizeEdit extends SUndoableEdit {
    private CellInfo oldCellInfo;
    private CellInfo newCellInfo;
    private ShowTableShape table;
    /**
     * Amount of the resize; redo applies it as is and undo applies its negation, e.g. a gap of 12
     * is replayed as +12 and reversed as -12.
     */
    private float gap;
    /**
     * Passed unchanged to resizeCell in both directions, together with isHorizontal.
     */
    private boolean isFront;
    private boolean isHorizontal;

    /**
     * isHorizontal arrives as a Boolean and is unboxed into the field, so a null value throws
     * NullPointerException here.
     */
    public ShowTableCellSizeEdit(ShowEditorActivity activity, CellInfo oldCellInfo, CellInfo newCellInfo, ShowTableShape table, float gap, boolean isFront, Boolean isHorizontal) {
        super(activity);
        this.oldCellInfo = oldCellInfo;
        this.newCellInfo = newCellInfo;
        this.table = table;
        this.gap = gap;
        this.isFront = isFront;
        this.isHorizontal = isHorizontal;
    }

    @Override
    public final void undo() throws CannotUndoException {
        super.undo();
        resizeCell(oldCellInfo, -gap);
    }

    @Override
    public final void redo() throws CannotRedoException {
        super.redo();
        resizeCell(newCellInfo, gap);
    }

    private void resizeCell(CellInfo cellInfo, float delta) {
        TableBoundsChanger.resizeCell(table, cellInfo, activity.getActiveSlideView().getScale(), delta, isFront, isHorizontal);
    }
}
