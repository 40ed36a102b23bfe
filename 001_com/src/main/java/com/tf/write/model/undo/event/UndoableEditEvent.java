package com.tf.write.model.undo.event;

import java.util.EventObject;

import javax.swing.undo.UndoableEdit;

/**
 * <code>UndoableEditListener</code>에 전달되는 이벤트, Context와 EventObject의 Source
 * document는 a <code>UndoableEdit</code>로 이 이벤트를 전달하며 전달된 이벤트는 문서로 부터
 * 전달된 것입니다.
 * <P>
 * </P>
 */
public class UndoableEditEvent extends EventObject {

    /** 선언된 Edit */
    private UndoableEdit myEdit;

    /**
     * <code>EventObject</code>를 <code>UndoableEdit</code> 이벤트로 생성한다. 내부에
     * 사용된다.
     * <p>
     * 
     * @param source
     *            이벤트를 최초로 발생하는 오브젝트
     * @param e
     *            {@link #getEdit}에서 리턴한 <code>UndoableEdit</code>
     */
    public UndoableEditEvent(Object source, UndoableEdit e) {
        // EventObject throws IllegalArgumentException on a null source, so a source is required.
        super(source);
        // The edit may be null; nothing here checks it.
        myEdit = e;
    }

    /**
     * 해당 이벤트에서 리턴된 <code>UndoableEdit</code>을 돌려준다.
     */
    public final UndoableEdit getEdit() {
        return myEdit;
    }

}
