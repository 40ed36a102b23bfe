package com.tf.write.model.undo.event;

/**
 * Undo 그룹의 시작과 끝을 나타내는 편집임을 표시하는 interface.
 */
public interface UndoGroupEvent {

}
