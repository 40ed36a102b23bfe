/*
 * Base class for show undo edits: it keeps the editor activity and gives subclasses the show
 * document, reached through the core's document controller.
 */
package com.tf.thinkdroid.show.undo;

import com.tf.show.doc.ShowDoc;
import com.tf.thinkdroid.show.ShowEditorActivity;

import javax.swing.undo.AbstractUndoableEdit;

public class SUndoableEdit extends AbstractUndoableEdit {

    protected ShowEditorActivity activity = null;

    public SUndoableEdit(ShowEditorActivity activity) {
        this.activity = activity;
    }

    protected final ShowDoc getShowDocument() {
        return this.activity.getCore().getDocumentController().getAsyncShowDoc().doc;
    }
}
