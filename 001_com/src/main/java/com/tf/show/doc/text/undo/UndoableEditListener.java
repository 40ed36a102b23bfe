package com.tf.show.doc.text.undo;

import java.util.EventListener;

/**
 * The listener that's notified when an edit occurs.
 * 
 * 
 **/

public interface UndoableEditListener extends EventListener {

    /**
     * An undoable edit happened
     */
    public void undoableEditHappened(UndoableEditEvent e);

}
