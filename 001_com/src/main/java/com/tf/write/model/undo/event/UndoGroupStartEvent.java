package com.tf.write.model.undo.event;

import com.tf.write.model.Range;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * 그룹 시작을 알리기 위해 쓰임.
 */
public final class UndoGroupStartEvent extends AbstractUndoableEdit implements UndoGroupEvent {
    private static final long serialVersionUID = 1L;
    
    // 선택영역을 가지고 있기 위해
    public Range range;
    
    /**
     * The range is kept as the given reference, and the field stays public and mutable.
     */
    public UndoGroupStartEvent(Range range) {
        this.range = range;
    }
}
