package com.tf.spreadsheet.doc.func.basic.lookup;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.CVFormulaOperation;
import com.tf.spreadsheet.doc.formula.DerefArray;
import com.tf.spreadsheet.doc.formula.DerefVector;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.formula.MissArg;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

import java.lang.reflect.Array;

/**
 * Looks up values in a vector or array.<br />
 * In the vector form, looks up and returns a value from a range containing a single row or column.<br />
 * The vector form is used when the lookup array has only one row or one column and a result vector is given. Else, the array form is used.<br />
 * In the array form, looks up and returns a value from a range containing more than one row or column.<br />
 * <table border='1'>
 * <caption><b>Allowed parameter list </b></caption>
 *     <tr>
 *         <td rowspan='8'>Forms</td><td>1. </td><td>=LOOKUP(lookup_value, lookup_vector, result_vector) </td>
 *     </tr>
 *     <tr>
 *         <td>2. </td><td>=LOOKUP(lookup_value, array) </td>
 *     </tr>
 * </table>
 * 
 * @developer_doc <h3>NOTES</h3>
 * <ol type='1'>
 *    <li> 'lookup_value' : The vector or array parameter cannot be used as the value parameter without modifications.</li>
 *    <li> 'lookup_vector' : The values of this parameter should be in ascending order : ..., -2, -1, 0, 1, 2, ..., A-Z, FALSE, TRUE. Else the lookup might fail. This parameter cannot have mixed values like text and numbers.</li>
 *    <li> 'result_vector' : The 'result_vector' must be the same size as the 'lookup_vector'.</li>
 *    <li> When looking for text values 'lookup_value' can contain wildcard characters (but the lookup might fail unexpectedly).</li>
 *    <li> If the function LOOKUP can't find the 'lookup_value' it matches with the largest value that is less than or equal to 'lookup_value'.</li>
 *    <li> If 'lookup_value' is smaller than the smallest value in the lookup_vector parameter, LOOKUP returns an #N/A error.</li>
 *    <li> In vector form, LOOKUP is comparable to the functions HLOOKUP and VLOOKUP.</li>
 *    <li> In array form, LOOKUP is comparable to the functions HLOOKUP, VLOOKUP, and INDEX.</li>
 * </ol>
 * 
 * @developer_index LOOKUP_IDX_1 This is parameter 'lookup_value', a value that LOOKUP searches for in the first vector.
 * @developer_index LOOKUP_IDX_2 This is parameter 'lookup_vector' or 'array'.<br /><br />
 *                               LOOKUP vector form : a range that contains only one row or column. The values in lookup_vector may be text, numbers, or logical values.<br />
 *                               LOOKUP array form : a range of cells that contains text, numbers, or logical values that you want to compare with lookup_value.
 * @developer_index LOOKUP_IDX_3 This is parameter 'result_vector'. This parameter is optional.<br />
 *                               A range that contains only one row or column, the same size as lookup_vector.
 * 
 * @exception <table><colgroup><col width='25%'/><col width='75%'/></colgroup><tr><th> Error value </th><th> Condition </th></tr>
 *              <tr><td> #N/A      </td><td> If LOOKUP_IDX_1 isn't among the values contained within LOOKUP_IDX_2. </td></tr>
 *            </table>
 * 
 * @example <table border='1'><colgroup><col width='10%'/><col width='10%'/><col width='40%'/><col width='40%'/></colgroup>
 * <tr><th>Row Index</th><th>Column Index</th><th>Column A </th><th>Column B </th></tr>
 * <tr><td> 1 </td><td> A </td><td> 5  </td><td></td></tr>
 * <tr><td> 2 </td><td> B </td><td> 10 </td><td></td></tr>
 * <tr><td> 3 </td><td> C </td><td> 20 </td><td></td></tr>
 * <tr><td> 4 </td><td> D </td><td> 30 </td><td></td></tr>
 * <tr><td> 5 </td><td> E </td><td> 40 </td><td> Apple </td></tr>
 * <tr><td> 6 </td><td> F </td><td> 50 </td><td> Pear  </td></tr>
 * </table>
 * <h3>Example 1</h3>
 * LOOKUP(42, A:A, B:B) = Apple
 * LOOKUP(52, A:A, B:B) = Pear
 */
public class LOOKUP extends Function {
    private static final int[] paramClasses = {1, 3, 3};

    public LOOKUP() {
        // An omitted argument is treated as absent, so the two-argument array form has a params
        // array of length two.
        missArg = MISS_ARG_AS_OMITTED;
        setparamDefIndex((byte) 73);
        setParamTypeIndex((byte) 21);
    }

    /**
     * @see com.tf.spreadsheet.doc.func.Function#getMissArgPolicy(int)
     */
    public byte getMissArgPolicy(int index) {
        return 1;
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
     * {@inheritDoc}
     */
    public boolean isPositionCalculatable() {
        return true;
    }

    /**
     * @see com.tf.spreadsheet.doc.func.Function#get()
     */
    protected final Object get(ABook book, Object[] params,
            int row, int col, int book_index, int rowLen, int colLen,
            byte headerType, boolean isPosCal) {
        try {
            Object lvalue = params[0];
            // A blank cell or a missing argument is looked up as the empty string, so lookup_value
            // is never null past this point.
            if (lvalue == null) { // null means blank cell
                lvalue = "";
            } else if (lvalue instanceof Boolean || lvalue instanceof Double) {
                // pass through
            } else if (lvalue instanceof String) {
                // Text is trimmed before matching, so leading and trailing spaces are ignored.
                lvalue = ((String) (lvalue)).trim();
            } else if (lvalue instanceof MissArg) {
                lvalue = ""; // MissArg means blank cell
            } else {
                // Any other value type is treated as an error value and returned as it is.
                return (IErr) lvalue;
            }

            Object larray = null;
            Object arg = params[1];
            if (arg instanceof Object[][]) {
                larray = (Object[][]) arg;
            } else if (arg instanceof CVRange) {
                // An error value that is also a range yields CVErr 3 before any dereference is
                // tried.
                if (arg instanceof IErr) {
                    return new CVErr(CVErr.REF);
                }
                try {
                    larray = CVFormulaOperation.dereference(book, row, (CVRange) arg);
                } catch (Exception e) {
                    // A failed dereference of the lookup range becomes CVErr 6; a failure on the
                    // result range is left to the outer handlers.
                    return new CVErr(CVErr.NA);
                }
            } else if (arg instanceof Double) {
                // A single number is treated as a 1x1 array, so it can be searched like a one-cell
                // range.
                larray = new Object[][] { { arg } };
            } else if (arg instanceof Boolean || arg instanceof String || arg instanceof MissArg) {
                // Text, boolean or missing values cannot serve as a lookup range and give CVErr 2.
                return new CVErr(CVErr.VALUE);
            } else if (arg instanceof IErr) {
                return (IErr) arg;
            }

            Object rvector = null;
            // The result vector is optional; when it is absent, rvector stays null and the array
            // form is used.
            if (params.length >= 3) {
                arg = params[2];
                if (arg instanceof Object[][]) {
                    rvector = (Object[][]) arg;
                } else if (arg instanceof CVRange) {
                    rvector = CVFormulaOperation.dereference(book, row, (CVRange) arg);
                } else if (arg instanceof Double) {
                    rvector = new Object[][] { { arg } };
                } else if (arg instanceof Boolean || arg instanceof String || arg instanceof MissArg) {
                    return new CVErr(CVErr.VALUE);
                } else if (arg instanceof IErr) {
                    return (IErr) arg;
                }
            }

            // The DerefArray overloads are used as soon as either range dereferenced to a
            // DerefArray; a plain Object[][] on the other side is wrapped so both sides share one
            // representation.
            if(!(larray instanceof DerefArray) && !(rvector instanceof DerefArray)) {
            	return lookup(book, lvalue, (Object[][])larray, (Object[][])rvector);
            } else {
            	larray = (larray instanceof Object[][] ? new DerefArray((Object[][])larray) : larray);
            	rvector = (rvector instanceof Object[][] ? new DerefArray((Object[][])rvector) : rvector);
            	return lookup(book, lvalue, (DerefArray)larray, (DerefArray)rvector);
            }
        } catch (FunctionException e) {
            // Errors raised while matching, such as no value being small enough, carry their own
            // error type.
            return new CVErr(e.getErrorType());
        } catch (Throwable t) {
        	TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
            // Any other failure, such as a cast or index error, is logged and reported as CVErr 2.
            return new CVErr(CVErr.VALUE);
        }
    }

    /**
     * Retrieves a value from a vector or reference.
     * 
     * @param book        The reference parameter in order to dereference.
     * @param lookupValue   The value to look for in the vector.
     * @param lookupVector  A vector that contains the values you want to look for.
     * @param resultVector  A vector the same size as lookupVector.
     * @return            A value from the result vector at the same position as the value found in the lookup vector.
     * @throws FunctionException If a error occurs.
     */
    public static final Object lookup(ABook book, Object lookupValue,
            Object[][] lookupVector, Object[][] resultVector)
            throws FunctionException {
        Object value;
        // The vector form needs both a one-row or one-column lookup range and a result vector;
        // anything else, including a single vector with no result vector, goes through the array
        // form.
        if ((lookupVector.length == 1 || lookupVector[0].length == 1)
                && resultVector != null) { // vector form
            int matchIndex = MATCH.match(book, lookupValue, lookupVector, 1);
            // The position found in the lookup vector is applied to the result vector, so both are
            // expected to be the same size.
            value = MATCH.getObjFromVector(resultVector, matchIndex - 1);
        } else { // array form
            value = lookupByArray(book, lookupValue, lookupVector);
        }
        // An empty result cell comes back as null and is returned as the number 0.
        return (value == null)? new Double(0) : value;
    }
    
    /**
     * Retrieves a value from a vector or reference.
     * 
     * @param book        	The reference parameter in order to dereference.
     * @param lookupValue 	The value to look for in the vector.
     * @param lookupVector  A vector that contains the values you want to look for.
     * @param resultVector  A vector the same size as lookupVector.
     * @return            	A value from the result vector at the same position as the value found in the lookup vector.
     * @throws FunctionException If a error occurs.
     */
    public static final Object lookup(ABook book, Object lookupValue, DerefArray lookupVector, DerefArray resultVector)
            throws FunctionException {
        Object value;
        if ((lookupVector.getFirstCount() == 1 || lookupVector.getSecondCount() == 1) && resultVector != null) { // vector form
            int matchIndex = MATCH.match(book, lookupValue, lookupVector, 1);
            // A result range with one row is read along that row, otherwise along its first
            // column, whatever the shape of the lookup range.
            DerefVector vector = (resultVector.getFirstCount() == 1)? resultVector.getVector(0, true) : resultVector.getVector(0, false);
            value = vector.get(matchIndex - 1);
        } else { // array form
            value = lookupByArray(book, lookupValue, lookupVector);
        }
        return (value == null)? new Double(0) : value;
    }

    /**
     * Retrieves a value from a array range.
     * 
     * @param book       The reference parameter in order to dereference.
     * @param lvalue     The value to look for in the array.
     * @param larray     A range that contains the value you want to look for.
     * @return           A value from the last column or row of the address.
     * @throws FunctionException If a error occurs.
     */
    public static final Object lookupByArray(ABook book, Object lvalue, Object[][] larray) throws FunctionException {
        Object[][] ovector;
        Object[][] omatrix;
        // A single row or column is both searched and returned from, so without a result vector
        // the match returns the matched cell itself.
        if (larray.length == 1 || larray[0].length == 1) {
            ovector = larray;
            omatrix = larray;
        } else if (larray.length < larray[0].length) {
            /* more columns than rows */
            omatrix = (Object[][]) Array.newInstance(Object.class,
                new int[] {1, larray[0].length });       
            for (int j = 0; j < larray[0].length; j++) {
                omatrix[0][j] = larray[0][j];
            }
            ovector = (Object[][]) Array.newInstance(Object.class,
                new int[] {1, larray[0].length });
            for (int j = 0; j < larray[0].length; j++) {
                // The result comes from the last row at the matched column; for a 2x5 array a
                // match at column 3 returns larray[1][3].
                ovector[0][j] = larray[larray.length - 1][j];
            }
        } else {
            /* at least as many rows as columns */
            omatrix = (Object[][]) Array.newInstance(Object.class,
                    new int[] {larray.length, 1 });       
            for (int j = 0; j < larray.length; j++) {
                omatrix[j][0] = larray[j][0];
            }
            ovector = (Object[][]) Array.newInstance(Object.class,
                new int[] {larray.length, 1 });
            for (int j = 0; j < larray.length; j++) {
                // The result comes from the last column at the matched row; for a 6x2 array a
                // match at row 4 returns larray[4][1].
                ovector[j][0] = larray[j][larray[0].length - 1];
            }            
        }
        // Match type 1 finds the largest value not greater than lvalue, so the searched row or
        // column is expected to be in ascending order.
        int matchIndex = MATCH.match(book, lvalue, omatrix, 1);
        // MATCH returns a 1-based position, so one is subtracted to index the result vector.
        return MATCH.getObjFromVector(ovector, matchIndex - 1);
    }
    
    /**
     * Retrieves a value from a array range.
     * 
     * @param book       The reference parameter in order to dereference.
     * @param lvalue     The value to look for in the array.
     * @param larray     A range that contains the value you want to look for.
     * @return           A value from the last column or row of the address.
     * @throws FunctionException If a error occurs.
     */
    public static final Object lookupByArray(ABook book, Object lvalue, DerefArray larray) throws FunctionException {
        DerefVector ovector;
        DerefVector omatrix;
        if (larray.getFirstCount() == 1 || larray.getSecondCount() == 1) {
        	if(larray.getFirstCount() == 1) {
        		ovector = larray.getVector(0, true);
        	} else {
        		ovector = larray.getVector(0, false);
        	}
            omatrix = ovector;
        } else if (larray.getFirstCount() < larray.getSecondCount()) {
            /* more columns than rows */
            omatrix = larray.getVector(0, true);
            // With more columns than rows, the first row is searched and the last row
            // supplies the result.
            ovector = larray.getVector(larray.getFirstCount() - 1, true);
        } else {
            /* at least as many rows as columns */
            omatrix = larray.getVector(0, false);
            // With at least as many rows as columns, the first column is searched and the last column
            // supplies the result.
            ovector = larray.getVector(larray.getSecondCount() - 1, false);
        }
        int matchIndex = MATCH.match(book, lvalue, omatrix, 1);
        return ovector.get(matchIndex - 1);
    }
}
