package com.tf.thinkdroid.calc.edit.undo;

/**
 * <code>UndoEdit</code> 및 본 패키지 내에서 생성한  UndoableEdit 및 <code>UndoableEditEvent</code>
 * 객체가 실제 수정된 대상이 어느 객체인지 알려주기 위해 source 객체를 getting해주는 메소드를 정의한다.
 */
public interface ISourceKnown {
    /**
     * Returns the object the edit actually changed, so a manager can discard edits by source.
     */
    public abstract Object getSource();
}
