/*
 * Holds the show editor's undo state: an UndoManager capped at 30 edits and fed by an
 * UndoableEditSupport, plus the drawing undo manager and the text edit listener. Text edits typed
 * outside a compound update collect in textCompoundEdit. They are posted as one step when the next
 * edit is posted, an update begins, or the text source changes. Callers bracket multi-step changes
 * with beginUpdate and endUpdate, which cannot nest.
 */
package com.tf.thinkdroid.show.undo;

import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableElementList;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.text.EditTextDialog;

import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;
import javax.swing.undo.UndoableEditSupport;

public final class ShowUndoSupport {

    public ShowTextCompoundEdit textCompoundEdit;

    public boolean isUndoProcessing = false;

    public boolean isTextUndoProcessing = false;

    /**
     * Incremented on every post, while every post also resets the redo count to zero.
     */
    public int textEditModeUndoCount = 0;

    public int textEditModeRedoCount = 0;

    public UndoManager undoManager = null;

    /**
     * Sends posts to the undo manager, or into an open compound while its update level is above
     * zero.
     */
    UndoableEditSupport support;

    /**
     * Set only while a finished text compound is being posted, so postEdit does not try to flush
     * that compound again.
     */
    private boolean bSourceIsCompositeTextUndo = false;

    public ShowDrawingUndoManager drawingUndoManager;

    public ShowTextUndoableEditListener textUndoListener;

    public ShowUndoSupport(ShowEditorActivity activity) {
        this.undoManager = new UndoManager();
        undoManager.setLimit(30);
        support = new UndoableEditSupport();
        support.addUndoableEditListener(undoManager);

        drawingUndoManager = new ShowDrawingUndoManager(activity);
        textUndoListener = new ShowTextUndoableEditListener(activity);
    }

    /**
     * True only when an EditTextDialog instance exists and is showing.
     */
    public static boolean isTextEditMode() {
        EditTextDialog dialog = EditTextDialog.getInstance();
        boolean showing = false;

        if (dialog != null) {
            showing = dialog.isShowing();
        }
        return showing;
    }

    /**
     * Attaches the text listener to every text document on the slide: the text body of each table
     * cell, and the client text box document of any other shape that defines one.
     */
    public final void addTextUndoableListener(Slide slide) {

        IShapeList shapeList = slide.getShapeList();

        for (int index = 0; index < shapeList.size(); index++) {
            IShape shapeObject = shapeList.get(index);
            if (shapeObject instanceof ShowTableShape) {
                TableElementList<TableRow> rowList = ((ShowTableShape) shapeObject)
                        .getTableRowList();

                for (int rowid = 0; rowid < rowList.size(); rowid++) {
                    TableElementList<TableCell> cellList = rowList.get(rowid).getTableCellList();

                    for (int cellid = 0; cellid < cellList.size(); cellid++) {
                        TableCell cellObject = cellList.get(cellid);

                        if (cellObject.getTextBody() != null) {
                            addTextUndoableListener(cellObject.getTextBody().getDefaultStyledDocument());
                        }
                    }
                }
            } else {

                if (shapeObject.isDefined(IShape.CLIENT_TEXTBOX)) {
                    ShowClientTextbox showClientTextbox = (ShowClientTextbox) shapeObject
                            .getClientTextbox();
                    addTextUndoableListener(showClientTextbox.getDoc());
                }
            }
        }
    }

    /**
     * Registers the text undo listener on the document once: the ppt reader reports a slide
     * loaded twice when it makes a layout for it, and a second listener would record, and undo,
     * every change twice.
     */
    private void addTextUndoableListener(DefaultStyledDocument doc) {
        if (!doc.getUndoableEditListeners().contains(this.textUndoListener)) {
            doc.addUndoableEditListener(this.textUndoListener);
        }
    }

    public final void beginUpdate() {
        // Pending typing is posted as its own step before the compound opens, so it is not merged
        // into the compound.
        postComposedTextUndoable();

        // Nested updates are rejected: a second beginUpdate before endUpdate throws.
        if (support.getUpdateLevel() != 0) {
            throw new IllegalStateException("Compound edit is in progress");
        }

        support.beginUpdate();
    }

    public final void endUpdate() {
        if (support.getUpdateLevel() == 0) {
            throw new IllegalStateException("Compound edit is not created");
        }

        support.endUpdate();
    }

    public final void postComposedTextUndoable() {
        // Ending the compound makes canUndo true, which postEdit requires of compound edits.
        if (this.textCompoundEdit != null) {
            this.textCompoundEdit.end();
            bSourceIsCompositeTextUndo = true;
            this.postEdit(this.textCompoundEdit);
            bSourceIsCompositeTextUndo = false;
            this.textCompoundEdit = null;
        }
    }

    public final void postEdit(UndoableEdit e) {

        // Compound edits must already be ended. Other edits must be SUndoableEdit subclasses
        // unless an update is open, in which case any edit is accepted.
        if (e instanceof CompoundEdit) {
            if (!((CompoundEdit) e).canUndo()) {
                throw new IllegalStateException("Can't post SCompoundEidt is in progress : should call end");
            }
        } else if (!(e instanceof SUndoableEdit) && support.getUpdateLevel() <= 0) {
            throw new IllegalStateException("Can't post UndoableEidt");
        }

        // Flushing first keeps the order, so text typed before this edit lands on the stack below
        // it.
        if (!bSourceIsCompositeTextUndo) {
            postComposedTextUndoable();
        }

        textEditModeUndoCount++;

        textEditModeRedoCount = 0;

        support.postEdit(e);
    }

    public final void postTextUndoableComposite(ShowTextUndoableEdit undoableTextShow) {
        // Ignored while a text edit is replaying, so replayed changes are not recorded; the first
        // edit of a group creates the compound for the active shape.
        if (!this.isTextUndoProcessing) {
            if (this.textCompoundEdit == null) {
                this.textCompoundEdit = undoableTextShow.createCompoundEdit();
            }

            this.textCompoundEdit.addEdit(undoableTextShow);
        }
    }
}
