/*
 * Keeps a raw list of modified DependentSheet objects and, on request, sorts those whose entries
 * were appended without sorting.
 */
package com.tf.calc.doc.formula.calculation;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * FormulaRefInfoObserver
 * 
 */
public final class FormulaRefInfoObserver {

    ArrayList modifyList;

    public FormulaRefInfoObserver() {
        init();
    }

    public final void init() {
        modifyList = new ArrayList();
    }

    /**
     * 변경된 DependentSheet 들 중 정렬되지 않은 것을 정렬한다.
     */
    public final void sortAll() {
        for (int k = 0; k < modifyList.size(); k++) {
            DependentSheet depInfo = (DependentSheet) modifyList.get(k);
            // Only the first position slots are sorted, because slots past position are null;
            // afterwards search can binary-search that sheet again.
            if (!depInfo.sortedState && depInfo.embeddedInfo != null) {
                Arrays.sort(depInfo.embeddedInfo, 0, depInfo.position);
                depInfo.sortedState = true;
            }
        }
    }
}
