package com.tf.write.model.undo.event;

import java.util.EventListener;

/**
 * 이 인터페이스는 UndoableEdit 가 일어났을 경우 통지를 받고자 하는 리스너가 해당된다.
 */
public interface UndoableEditListener extends EventListener {

    /**
     * UndoableEditHappened 는 UndoableEditEvent 가 일어났을 경우 이 Object 로 부터 통지를 받는다.
     * 
     * @param e
     *            the event
     * @see UndoableEditEvent
     */
    public void undoableEditHappened(UndoableEditEvent e);
}
