package com.tf.show.doc.text.undo;

import java.util.EventObject;

import javax.swing.undo.UndoableEdit;

/**
 * UndoableEditEvent is used to notify all UndoableEditListeners that have registered 
 * interest for notification on this event type.  
 * UndoableEditEvent represents an event which includes a reference to the UndoableEdit.
 * 
 * 
 */

public final class UndoableEditEvent extends EventObject {

    /** the UndoableEdit */
    private UndoableEdit myEdit;

    /**
     * Constructs a UndoableEditEvent object.
     *
     * @param source the Object that originated the event (typically <code>this</code>)
     * @param edit a reference to the UndoableEdit
     */
    public UndoableEditEvent(Object source, UndoableEdit edit) {
        super(source);
        // The edit is stored as given; null is not rejected, so getEdit may return null.
        myEdit = edit;
    }

    /** Returns a reference to the UndoableEdit */
    public final UndoableEdit getEdit() {
        return myEdit;
    }
}
