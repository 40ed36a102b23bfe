/*
 * Container of formula objects grouped per sheet in DependentSheet entries held in the inherited
 * dependentSheets list, with helpers to list every entry, list one sheet's entries, and test
 * membership.
 */
package com.tf.calc.doc.formula.calculation;

import com.tf.calc.doc.FormulaEmbedded;

import java.util.ArrayList;
import java.util.List;

public final class FormulaEmbeddedContainer extends PrecedentRow {

    /**
     * 모든 DependentSheet 에 있는 수식들을 뽑아 온다.
     * 
     * @return
     */
    public final List<FormulaEmbedded> getAllFormulaEmbedded() {
        List<FormulaEmbedded> rtnList = new ArrayList<FormulaEmbedded>();
        for (int m = 0; m < dependentSheets.size(); m++) {
            DependentSheet depInfo = dependentSheets.get(m);
            // The mark cursor lives on the DependentSheet itself, so it is rewound to zero before
            // each walk; entries are then read from index 0 up to position.
            depInfo.mark = 0;
            while (depInfo.hasNext()) {
                rtnList.add(depInfo.getFormulaEmbedded());
                depInfo.next();
            }
        }

        return rtnList;
    }

    public final List<FormulaEmbedded> getAllFormulaEmbedded(int xti) {
        List<FormulaEmbedded> rtnList = new ArrayList<FormulaEmbedded>();
        // When no entry exists for this xti, the result is an empty list rather than null.
        DependentSheet depInfo = findDependentSheet(xti);
        if (depInfo != null) {
            depInfo.mark = 0;
            while (depInfo.hasNext()) {
                rtnList.add(depInfo.getFormulaEmbedded());
                depInfo.next();
            }
        }

        return rtnList;
    }

    /**
     * 해당 <code>fe</code> 가 현재 FormulaEmbeddedContainer 객체에 존재하는지 검사한다.
     * 
     * @param fe
     * @return
     */
    public final boolean exist(FormulaEmbedded fe) {
        // Looks only in the entry found for xti -1 and binary-searches it; a negative search
        // result means the object is absent.
        return findDependentSheet(-1).search(fe) >= 0 ? true : false;
    }
}
