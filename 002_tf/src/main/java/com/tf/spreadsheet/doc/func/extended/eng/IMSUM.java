/*
 * Adds up a variable number of complex values given as text. get collects all operands into a
 * String array through a StringArrayParamConverter and calls imsum, which parses the first entry
 * as the running Comp and adds every later non-empty entry into it. The IDerefVector overload
 * applies the same rules while walking a vector, and additionally ignores null strings and
 * elements whose read throws SkipException. Unlike in IMPRODUCT, these static methods are not
 * synchronized. get maps a FunctionException to a CVErr with its error type and any other
 * Throwable to a logged CVErr of type VALUE.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.IDerefVector;
import com.tf.spreadsheet.doc.formula.SkipException;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.StringArrayParamConverter;

public class IMSUM extends Function {

    /**
     * A single entry, with no real-class table; isArrayOperator returns true and isArrayOperand
     * returns false for this function.
     */
    private static final int[] paramClasses = {6};

    public IMSUM() {
        super();
        // The empty string set here is the same value that both imsum overloads skip after the
        // first element.
        missArg = "";
        setparamDefIndex((byte) 17);
        setParamTypeIndex((byte) 1);
    }

    /**
     * @see com.tf.spreadsheet.doc.func.Function#getParamClasses()
     */
    public int[] getParamClasses() {
        return paramClasses;
    }

    /**
     * @see com.tf.spreadsheet.doc.func.Function#getReturnClass()
     */
    public int getReturnClass() {
        return 1;
    }
    
    /**
     * @see com.tf.spreadsheet.doc.func.Function#isArrayOperator()
     */
    public boolean isArrayOperator() {
        return true;
    }
    
    /**
     * @see com.tf.spreadsheet.doc.func.Function#isArrayOperand()
     */
    public boolean isArrayOperand() {
        return false;
    }

    /**
     * @see com.tf.spreadsheet.doc.func.Function#get(com.tf.spreadsheet.doc.ABook,
     *      Object[], int, int, int, int, int,
     *      byte, boolean)
     */
    protected final Object get(ABook book, Object[] operands, int curSheet, int curRow,
            int curColumn, int curRefTypeFlag, int parserExFlags, byte returnTypeIndex, boolean isContext)
    {
        Object v1;

        try {
            StringArrayParamConverter sc1 = getExtendedStringArrayParamConverter(book);

            // The third argument is 0 here, where IMPRODUCT's get passes 1024; the fourth argument
            // is 512 in both.
            sc1.init(curSheet, operands, 0,
                    512);

            v1 = imsum(sc1.getStringValues());

        } catch (FunctionException e) {
            v1 = new CVErr(e.getErrorType());
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            v1 = new CVErr(CVErr.VALUE);
        }

        return v1;
    }

    /**
     * num[0] is always parsed, even when empty, and an empty array throws
     * ArrayIndexOutOfBoundsException, which get maps to a VALUE error. Example: {"1+2i", "", "3"}
     * parses "1+2i", skips "", then calls sum with the Comp parsed from "3".
     */
    public static final String imsum(String[] num) throws FunctionException {

        try {
            Comp a = Comp.parseComp(num[0]);
            for (int i = 1; i < num.length; i++) {
                if (!num[i].equals(""))
                    a.sum(Comp.parseComp(num[i]));
            }
            return a.toText();
        } catch (FunctionException e) {
            throw e;

        }

    }

    public static final String imsum(IDerefVector num) throws FunctionException {
        try {

            IDerefVector.Iterator i = num.iterator();

            // A vector with no elements has no starting term, so it is an error of type VALUE
            // rather than a default result.
            if (!i.hasNext()) throw new FunctionException(CVErr.VALUE);
            
            String numString;
            Comp a;
            
            try {
                numString = i.getString();
                a = Comp.parseComp(numString);
            } catch (SkipException e) {
                // The first element must be readable to start the sum, so a SkipException here
                // becomes a VALUE error.
                throw new FunctionException(CVErr.VALUE);
            }
            
            while (i.hasNext()){
                try {
                    numString = i.getString();
                    // Null and empty strings are ignored. A non-empty string that fails to parse
                    // still aborts the call with its FunctionException.
                    if (numString != null && !numString.equals(""))
                        a.sum(Comp.parseComp(numString));
                } catch (SkipException e) {
                    // A skipped element is simply left out of the sum, and iteration goes on with
                    // the next one.
                    continue;
                }
            }

            return a.toText();
        } catch (FunctionException e) {
            throw e;
        }
    }
}
