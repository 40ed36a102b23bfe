/*
 * Formula manager bound to a book that treats an external name as a handled function when the
 * book's function table knows it.
 */
package com.tf.calc.doc.formula;

import com.tf.cvcalc.doc.CVBook;
import com.tf.spreadsheet.doc.CVExternName;
import com.tf.spreadsheet.doc.formula.CVFormulaManager;

/**
 * FormulaManager
 * 
 */
public final class FormulaManager extends CVFormulaManager {

    public FormulaManager(CVBook book) {
        super(book);
    }

    protected final boolean handleFunction(CVExternName name) {
        // Returns true only when the function table gives a non-null entry for the name's text.
        final String functionName = name.getName();
        return m_book.getFunctionTable().getFunction(functionName) != null;
    }
}
