/*
 * A DoubleParamConverter whose defaults differ only in the missing-argument error code.
 */
package com.tf.spreadsheet.doc.func;

import com.tf.spreadsheet.doc.ABook;

public class ExtendedDoubleParamConverter extends DoubleParamConverter {

    public ExtendedDoubleParamConverter(ABook book, int sheetIndex, int row,
            boolean isClass2RefOnlySingleRef, boolean isClass2FormulaCalc, boolean isClass2RegionCalc) {
        super(book, sheetIndex, row, isClass2RefOnlySingleRef, isClass2FormulaCalc, isClass2RegionCalc);
    }

    public ExtendedDoubleParamConverter(ABook book, int sheetIndex, int row) {
        super(book, sheetIndex, row, true, false, false);
    }

    @Override
    protected void initDefaultProperties() {
        super.initDefaultProperties();

        // Runs after the parent defaults, so a missing argument under the throw policy raises
        // FunctionException with code 6.
        m_missArgErr = 6;
    }
}
