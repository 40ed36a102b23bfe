/*
 * Wraps a DefaultDocumentEvent so listeners see it from the undo or redo side. On undo, INSERT and
 * REMOVE are swapped. Every other type, and every redo, passes through unchanged. Range and
 * toString come straight from the wrapped event.
 */
package com.tf.write.model.undo.event;

import com.tf.write.model.Range;
import com.tf.write.model.event.DefaultDocumentEvent;
import com.tf.write.model.event.DocumentEvent;

/**
 * DefaultDocumentEvent를 감싸는 Wrapper. Undo인 경우 INSERT와 REMOVE 종류를 서로 바꾸어 전달한다.
 */
public final class UndoRedoDocumentEvent implements DocumentEvent {
    public final DefaultDocumentEvent src;
    private final boolean isUndo;
    private final EventType type;

    public UndoRedoDocumentEvent(DefaultDocumentEvent src, boolean isUndo) {
        this.src = src;
        this.isUndo = isUndo;
        // The type is worked out once here and cached, so getType only returns the field. For
        // example, undoing an INSERT reports REMOVE, because the inserted text is being taken out
        // again.
        if(this.isUndo) {
            if (src.getType().equals(DocumentEvent.EventType.INSERT)) {
                this.type = DocumentEvent.EventType.REMOVE;
            } else if (src.getType().equals(DocumentEvent.EventType.REMOVE)) {
                this.type = DocumentEvent.EventType.INSERT;
            } else {
                this.type = src.getType();
            }
        } else {
            this.type = src.getType();
        }
    }

    @Override
    public EventType getType() {
        return type;
    }

    @Override
    public String toString() {
        return src.toString();
    }

    public Range getRange() {
        return src.getRange();
    }
}
