/*
 * An undoable-edit event that also carries one int attribute value, set once in the constructor
 * and read back through getAttributes.
 */
package com.tf.write.model.undo.event;

import javax.swing.undo.UndoableEdit;

public final class AttributedUndoableEditEvent extends UndoableEditEvent {

    private static final long serialVersionUID = 7515046466000118195L;
    private final int attrs;
    
    public AttributedUndoableEditEvent(Object parent, UndoableEdit edit, int attrs) {
        super(parent, edit);
        this.attrs = attrs;
    }
    
    public final int getAttributes() {
        return attrs;
    }
}
