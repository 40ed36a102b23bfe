package com.tf.write.model.undo.event;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * 그룹 끝을 알리기 위해 쓰임.
 */
public final class UndoGroupEndEvent extends AbstractUndoableEdit implements UndoGroupEvent {
    /**
     * Holds no data; it only marks where an undo group ends.
     */
    private static final long serialVersionUID = 1L;

}
