/*
 * Multiplies a variable number of complex values given as text. get flattens all operands into a
 * String array through a StringArrayParamConverter and passes it to improduct, which parses the
 * first entry as the starting Comp and multiplies every later non-empty entry into it. The
 * IDerefVector overload follows the same rules while iterating a vector, and also passes over null
 * strings and elements whose read throws SkipException. Both overloads are static synchronized, so
 * calls are serialised on the IMPRODUCT class lock. get maps a FunctionException to a CVErr with
 * its error type, and any other Throwable to a logged CVErr of type VALUE.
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

public class IMPRODUCT extends Function {

    /**
     * One entry, with no real-class table; isArrayOperator returns true and isArrayOperand returns
     * false for this function.
     */
    private static final int[] paramClasses = {6};

    public IMPRODUCT() {
        super();
        // missArg is set to the empty string, which is the value both improduct loops skip.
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
            sc1.init(curSheet, operands,
                     1024,
                     512);

            v1 = improduct(sc1.getStringValues());

        } catch (FunctionException e) {
            v1 = new CVErr(e.getErrorType());
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            v1 = new CVErr(CVErr.VALUE);
        }

        return v1;
    }

    /**
     * num[0] is parsed unconditionally and is never skipped, even when it is empty. An empty array
     * throws ArrayIndexOutOfBoundsException, which get turns into a CVErr of type VALUE. Example:
     * {"2", "", "3i"} parses "2", skips "", then multiplies a by the Comp parsed from "3i".
     */
    public static final synchronized String improduct(String[] num) throws FunctionException {
        try {

            Comp a = Comp.parseComp(num[0]);
            for (int i = 1; i < num.length; i++) {
                if (!num[i].equals(""))
                    a.product(Comp.parseComp(num[i]));
            }

            return a.toText();
        } catch (FunctionException e) {
            throw e;
        }
    }

    public static final synchronized String improduct(IDerefVector num) throws FunctionException {
        try {

            IDerefVector.Iterator i = num.iterator();

            // An empty vector has no first factor, so it is reported as an error of type VALUE and
            // no default result is produced.
            if (!i.hasNext()) throw new FunctionException(CVErr.VALUE);
            
            String numString;
            Comp a;
            
            try {
                numString = i.getString();
                a = Comp.parseComp(numString);
            } catch (SkipException e) {
                throw new FunctionException(CVErr.VALUE);
            }
            
            while (i.hasNext()){
                
                try {
                    numString = i.getString();
                    // Null and empty strings are passed over, while a non-empty string that fails
                    // to parse still ends the whole call with its FunctionException.
                    if (numString != null && !numString.equals(""))
                        a.product(Comp.parseComp(numString));
                } catch (SkipException e) {
                    continue;
                }
            }

            return a.toText();
        } catch (FunctionException e) {
            throw e;
        }
    }
}
