package com.tf.calc.doc.formula.calculation;

/**
 * CircleGroups
 * <li>FormulaEmbeddedContainer를 가지고 있는 배열
 * ex) ambiguous circular
 * <li>id 컨테이너(A) : A1, B1, C1, D1
 * <li>id 컨테이너(B) : B1, C1, C2, D2
 * <li>하나의 셀이 두개이상의 컨테이너에 소속되는 현상이 발생.
 * 
 */
public final class CircleGroups {
    // A2셀 순환값 {B10} {C1, E3}
    FormulaEmbeddedContainer[] group;

    int size;

    /**
     * CircleGroups 생성자
     */
    CircleGroups() {
        // Starts with 3 empty slots; size counts the slots in use.
        group = new FormulaEmbeddedContainer[3];
        size = 0;
    }
}
