package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * A number converter that only needs the one-argument conversion; the flag of
 * {@link INumberConverter#convert(Object, boolean)} is ignored.
 */
public abstract class NumberConverter implements INumberConverter {

    public abstract double convert(Object object) throws FunctionException;

    /**
     * positiveOnly is dropped, so a subclass gives the same result whatever the flag.
     */
    public double convert(Object object, boolean positiveOnly) throws FunctionException {
        return convert(object);
    }
}
