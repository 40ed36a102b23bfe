/*
 * Turns each text document edit event into a ShowTextUndoableEdit and decides whether it joins the
 * running text group or starts a new one. Outside a compound update, consecutive edits from the
 * same source merge into ShowUndoSupport's pending text compound. A new source or a single typed
 * tab closes that compound first. Inside an update, the pending compound is flushed and the edit
 * is posted directly.
 */
package com.tf.thinkdroid.show.undo;

import com.tf.show.doc.text.AbstractDocument;
import com.tf.show.doc.text.TextDocumentUtilities;
import com.tf.show.doc.text.event.DocumentEvent;
import com.tf.show.doc.text.undo.UndoableEditEvent;
import com.tf.show.doc.text.undo.UndoableEditListener;
import com.tf.show.util.ShowUtil;
import com.tf.thinkdroid.show.ShowEditorActivity;

public final class ShowTextUndoableEditListener implements UndoableEditListener {

    /**
     * Source of the last edit grouped outside an update, compared with each new event's source.
     */
    private Object source = "";

    private ShowEditorActivity activity;

    public ShowTextUndoableEditListener(ShowEditorActivity activity) {
        this.activity = activity;
    }

    public final void undoableEditHappened(UndoableEditEvent undoableeditevent) {
        // Ignore edits while the text undoable edit flag is set.
        if (ShowUtil.isTextUndoableEditFlag()) {
            return;
        }

        ShowTextUndoableEdit undoableTextShow = new ShowTextUndoableEdit(activity);
        undoableTextShow.setRealUndoEdit(undoableeditevent.getEdit());
        if (!undoableeditevent.getEdit().isSignificant()) {
            undoableTextShow.setSignificant(false);
        }

        ShowUndoSupport undoSupport = activity.getUndoSupport();

        // Update level zero means no beginUpdate is open, so the edit may join a text group.
        if (undoSupport.support.getUpdateLevel() == 0) {
            AbstractDocument.DefaultDocumentEvent beginEvt =
                    (AbstractDocument.DefaultDocumentEvent) undoableeditevent.getEdit();

            boolean isOnlyTab = false;
            // Only a one-character insertion is checked; when it is a tab, the edit starts its own
            // group instead of joining the words typed before it.
            if (beginEvt.getType().equals(DocumentEvent.EventType.INSERT) && beginEvt.getLength() == 1) {
                String text = TextDocumentUtilities.getDocumentText(beginEvt.getDocument(),
                        beginEvt.getOffset(), beginEvt.getLength());
                if (text.charAt(0) == '\t') {
                    isOnlyTab = true;
                }
            }

            if (isOnlyTab || !source.equals(undoableeditevent.getSource())) {
                undoSupport.postComposedTextUndoable();
                undoSupport.postTextUndoableComposite(undoableTextShow);
            } else {
                undoSupport.postTextUndoableComposite(undoableTextShow);
            }
            source = undoableeditevent.getSource();
        } else {
            // Inside beginUpdate and endUpdate, the edit goes into the open compound after any
            // pending text group has been posted.
            undoSupport.postComposedTextUndoable();
            undoSupport.postEdit(undoableTextShow);
        }
    }
}
