/*
 * Lets an UndoableEditListener, such as an IUndoManager, be added to or removed from an edit
 * source.
 */
package com.tf.thinkdroid.calc.edit.undo;

import javax.swing.event.UndoableEditListener;

public interface IUndoSupported {
    public void addUndoableEditListener(UndoableEditListener l);
    public void removeUndoableEditListener(UndoableEditListener l);
}
