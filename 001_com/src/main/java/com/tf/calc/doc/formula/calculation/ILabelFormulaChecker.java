package com.tf.calc.doc.formula.calculation;

/**
 * ILabelFormulaChecker.
 * 수시중 라벨을 지시하는 수식을 체크하는 인터페이스 클래스.
 */
public interface ILabelFormulaChecker {

    /**
     * Reports whether the formula points at a label.
     */
    public boolean check();
}
