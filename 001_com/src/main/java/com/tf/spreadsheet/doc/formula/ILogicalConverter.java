/*
 * Converts any input object to a boolean, or throws when the object cannot be used.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.func.FunctionException;

public interface ILogicalConverter {
    public boolean convert(Object inputObject) throws FunctionException, SkipException;
}
