package com.tf.thinkdroid.calc.edit.undo;

import javax.swing.event.UndoableEditListener;

/**
 *
 * Undo/Redo 기능을 관리하는 인터페이스.
 * Undo/Redo를 실제 진행하며,
 * 또한 편집 소스가 사라질 때 해당 소스에서 실행했던 Edit들을 버릴 수 있도록 한다.
 *
 */
public interface IUndoManager extends UndoableEditListener {
   /**
	 * 주어진 source에서 생성된 Edit들을 버린다.
	 */
	public void discardEditSource(Object source);

    /**
     * 언두 연산 실행
     */
    public void undo();

    /**
     * 언두를 취소하는 연산 실행
     */
    public void redo();

    /**
     * 현재 상태에서 언두 가능한지를 반환
     */
    public boolean canUndo();

    /**
     * 현재 상태에서 리두 가능한지를 반환
     */
    public boolean canRedo();
}
