/*
 * Converts an object to a double; the second overload also takes a flag limiting the conversion to
 * positive values.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.func.FunctionException;

public interface INumberConverter {
    public double convert(Object object) throws SkipException, FunctionException;
    public double convert(Object object, boolean positiveOnly) throws SkipException, FunctionException;
}
