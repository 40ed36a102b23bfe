package com.tf.calc.doc;

/**
 * 이 인터페이스를 구현하는 클래스는 next cell로 이어지는 재계산 대상 목록에 포함될 수 있다.
 */
public interface RecalcTarget extends FormulaEmbedded {

    /**
     * 이 cell의 next cell return.
     * 
     * @return next cell
     */
    RecalcTarget getNextCell();

    /**
     * 이 cell의 next cell이 있는지 유무 return.
     * 
     * @return next cell 존재 여부
     */
    boolean hasNextCell();

    /**
     * True when this target is part of a circular reference.
     */
    boolean isCircle();

    /**
     * 마지막 cell인지 아닌지 판단하는 method.
     * 
     * @return the last cell
     */
    boolean isLeafCell();

    /**
     * next cell of this cell 등록.
     * 
     * @param nextCell
     */
    void setNextCell(RecalcTarget nextCell);

    /**
     * 순환체크중인 셀인지 구분.
     * 
     * @param onTraversing flag
     */
    void setTraversing(boolean onTraversing);

    /**
     * 순환체크 traversing 확인.
     * 
     * @return boolean value
     */
    boolean isTraversing();

    /**
     * @param isCircle
     */
    void setCircle(boolean isCircle);

    /**
     * True when the target recalculates even without an update event.
     */
    boolean isAlwaysCalc();

    /**
     * @param isAlwaysCalc
     */
    void setAlwaysCalc(boolean isAlwaysCalc);
}
