/*
 * Implements the spreadsheet MATCH function. get cleans up the lookup value, turns the lookup
 * argument into a DerefArray and reads the match type. A match overload then checks that the data
 * is a single row or column and dispatches to normalMatch for type 0, incrementMatch for positive
 * types and decrementMatch for negative ones. Each search returns a 1-based position or throws
 * FunctionException with CVErr.NA. Items are first sorted into categories by getCanonicalForm, and
 * only same-category items are compared, through a wildcard test or the shared static collator.
 */
package com.tf.spreadsheet.doc.func.basic.lookup;

import com.tf.base.TFLog;
import com.tf.common.i18n.TFLocale;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.ASheet;
import com.tf.spreadsheet.doc.CVAbstractCell;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRange3D;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.CVFormulaOperation;
import com.tf.spreadsheet.doc.formula.DerefArray;
import com.tf.spreadsheet.doc.formula.DerefVector;
import com.tf.spreadsheet.doc.formula.IDerefVector;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.formula.MissArg;
import com.tf.spreadsheet.doc.formula.ParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.util.CVBaseUtility;
import com.tf.spreadsheet.doc.util.Collator;

import java.lang.reflect.Array;

public class MATCH extends Function {
    private static final int[] paramClasses = {1, 3, 3};
    private static final int[] realParamClasses = {1, 3, 1};
    /**
     * Names for comparison states; the scans use the same values as literals: -1, 0 and 1 from
     * compare, with -2 and -3 as extra markers in prevCompResult.
     */
    private static final int SMALL = -1;
    private static final int EQUAL = 0;
    private static final int BIG = 1;
    private static final int NONE = -2;
    private static final int INIT = -3;
    /**
     * One collator is shared by all calls; compare resets it to ignore case before each use.
     */
    private static final Collator collator = Collator.getInstance(TFLocale.getApplicationLocale());

    public MATCH() {
        this.missArg = Function.MISS_ARG_AS_ZERO;
        this.setparamDefIndex((byte)74);
        this.setParamTypeIndex((byte)22);
    }

    public byte getMissArgPolicy(int paramIndex) {
        // The lookup array (index 1) gets policy 2 and every other parameter gets policy 1.
        return (byte)(paramIndex == 1 ? 2 : 1);
    }

    public int[] getParamClasses() {
        return paramClasses;
    }

    public int[] getRealParamClasses() {
        return realParamClasses;
    }

    public int getReturnClass() {
        return 1;
    }

    public boolean isPositionCalculatable() {
        return true;
    }

    /**
     * Evaluates MATCH for one cell from params: the lookup value, the lookup array and an optional
     * match type. A FunctionException becomes the CVErr of its type, and any other Throwable is
     * logged and becomes #VALUE!, so no exception leaves this method. A successful search is
     * returned as its 1-based position in a Double.
     */
    protected final Object get(ABook book, Object[] params, int curSheetIndex, int curRow, int curCol, int refRow, int refCol, byte dataType, boolean ignoreBlankVector) {
        Object ret;
        try {
            Object val1 = params[0];
            // A null lookup value is searched as the string "0" and a MissArg as the empty string.
            // Strings are trimmed, while booleans and doubles pass unchanged.
            if (val1 == null) {
                val1 = "0";
            } else if (!(val1 instanceof Boolean) && !(val1 instanceof Double)) {
                if (val1 instanceof String) {
                    val1 = ((String)val1).trim();
                } else if (val1 instanceof MissArg) {
                    val1 = "";
                } else {
                    // Any other value type is taken to be an error and returned as the result.
                    return (IErr)val1;
                }
            }

            Object val2 = params[1];
            Object oarr;
            // Arrays are wrapped, a range is dereferenced against the current sheet, a scalar
            // becomes a one-item array and a missing argument becomes an empty one.
            if (val2 instanceof Object[][]) {
                oarr = new DerefArray((Object[][])val2);
            } else if (val2 instanceof CVRegion) {
                // A CVRegion gives #N/A without any search.
                return new CVErr(CVErr.NA);
            } else if (val2 instanceof CVRange) {
                oarr = CVFormulaOperation.dereference(book, curSheetIndex, (CVRange)val2);
            } else if (!(val2 instanceof Boolean) && !(val2 instanceof Double) && !(val2 instanceof String)) {
                if (val2 instanceof MissArg) {
                    oarr = new DerefArray();
                } else {
                    oarr = null;
                    if (val2 instanceof IErr) {
                        return (IErr)val2;
                    }
                }
            } else {
                oarr = new DerefArray(val2);
            }

            // Without a third argument the match type is 1, the ascending search.
            int matchType = 1;
            if (params.length == 3) {
                boolean is1904 = book.getOptions().is1904Date();
                Object param = params[2];
                // The match type must come from one value: a region or a multi-cell range gives
                // #REF!, an array uses only its top-left item, and an error is returned unchanged.
                if (param instanceof CVRegion) {
                    throw new FunctionException(CVErr.REF);
                }
                if (param instanceof CVRange) {
                    if (!((CVRange)param).isSingleCell()) {
                        throw new FunctionException(CVErr.REF);
                    }
                    DerefArray p = ParamConverter.rangeToDouble(book, curSheetIndex, (CVRange)param, false, is1904);
                    matchType = intValue(p.getDouble(0, 0));
                } else if (param instanceof Object[][]) {
                    matchType = intValue(ParamConverter.typeToDouble(book, is1904, false, ((Object[][])param)[0][0]));
                } else if (param instanceof IErr) {
                    return (IErr)param;
                } else {
                    matchType = intValue(ParamConverter.typeToDouble(book, book.getOptions().is1904Date(), false, param));
                }
            }

            ret = new Double(match(book, val1, (DerefArray)oarr, matchType));
        } catch (FunctionException e) {
            ret = new CVErr(e.getErrorType());
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            ret = new CVErr(CVErr.VALUE);
        }

        return ret;
    }

    /**
     * Exact search (match type 0) over a one-row or one-column range. Cells are read in order, and
     * the first one in the lookup value's category that compares equal wins, so duplicates resolve
     * to the earliest position. Finding nothing throws #N/A.
     */
    public static final int normalMatch(ABook book, int sheetIndex, Object lookupValue, CVRange range) throws FunctionException {
        int lookupType = getCanonicalForm(book, lookupValue);
        int size = getVectorSize(range);
        int retIndex = -1;

        for(int i = 0; i < size; ++i) {
            Object target = getObjFromVector(book.getSheet(sheetIndex), range, i);
            int targetType = getCanonicalForm(book, target);
            if (isEqualCategory(targetType, lookupType) && compare(target, lookupValue) == 0) {
                retIndex = i + 1;
                break;
            }
        }

        if (retIndex == -1) {
            throw new FunctionException(CVErr.NA);
        } else {
            return retIndex;
        }
    }

    /**
     * Same exact search over an in-memory array, read along its single row or else down its first
     * column.
     */
    public static final int normalMatch(ABook book, Object lookupValue, Object[][] array) throws FunctionException {
        int lookupType = getCanonicalForm(book, lookupValue);
        int size = getVectorSize(array);
        int retIndex = -1;

        for(int i = 0; i < size; ++i) {
            Object target = getObjFromVector(array, i);
            int targetType = getCanonicalForm(book, target);
            if (isEqualCategory(targetType, lookupType) && compare(target, lookupValue) == 0) {
                retIndex = i + 1;
                break;
            }
        }

        if (retIndex == -1) {
            throw new FunctionException(CVErr.NA);
        } else {
            return retIndex;
        }
    }

    /**
     * Same exact search over a dereferenced vector walked by its iterator. index counts the items
     * visited, so the result stays 1-based.
     */
    public static final int normalMatch(ABook book, Object lookupValue, IDerefVector array) throws FunctionException {
        int lookupType = getCanonicalForm(book, lookupValue);
        int index = 0;
        int retIndex = -1;
        IDerefVector.Iterator iterator = array.iterator();

        while(iterator.hasNext()) {
            Object target = iterator.get();
            int targetType = getCanonicalForm(book, target);
            if (isEqualCategory(targetType, lookupType) && compare(target, lookupValue) == 0) {
                retIndex = index + 1;
                break;
            }

            ++index;
        }

        if (retIndex == -1) {
            throw new FunctionException(CVErr.NA);
        } else {
            return retIndex;
        }
    }

    /**
     * Ascending search (positive match type). It returns the position of the largest item not
     * greater than the lookup value and relies on the vector being sorted ascending.
     * findFirstMatchIndex first narrows the start by binary search, then a linear scan from that
     * start records the last comparison in prevCompResult.
     */
    public static final int incrementMatch(ABook book, Object lookupValue, Object[][] array) throws FunctionException {
        int lookupType = getCanonicalForm(book, lookupValue);
        int size = getVectorSize(array);
        int midIndex = calculateHalfIndex(0, size - 1);
        midIndex = findFirstMatchIndex(book, array, 0, size - 1, lookupType, lookupValue, midIndex, -1);
        int retIndex = -1;
        // -3 marks that no item in the lookup's category has been compared yet.
        int prevCompResult = -3;

        for(int i = midIndex; i < size; ++i) {
            Object target = getObjFromVector(array, i);
            int targetType = getCanonicalForm(book, target);
            // Items of another category neither match nor stop the scan.
            if (isEqualCategory(targetType, lookupType)) {
                int compResult = compare(target, lookupValue);
                // An equal item is recorded but the scan goes on, so a run of equal items resolves
                // to its last position.
                if (compResult == 0) {
                    prevCompResult = compResult;
                    retIndex = i + 1;
                } else if (compResult == -1) {
                    // A smaller item after an equal one breaks the order, so the equal position is
                    // kept.
                    if (prevCompResult == 0) {
                        break;
                    }

                    retIndex = i + 1;
                    prevCompResult = compResult;
                } else if (compResult == 1) {
                    // The first bigger item ends the scan and leaves the last smaller-or-equal
                    // position as the result. Example: [1, 3, 5, 7, 9] with lookup 6 starts at
                    // index 2, records 5 as position 3, stops at 7 and returns 3. If a bigger item
                    // comes before any such position, -1 remains and the search gives #N/A.
                    if (prevCompResult != 0 && prevCompResult != -1) {
                        retIndex = -1;
                    }
                    break;
                }
            } else if (prevCompResult == 1) {
                prevCompResult = -2;
            }
        }

        if (retIndex == -1) {
            throw new FunctionException(CVErr.NA);
        } else {
            return retIndex;
        }
    }

    /**
     * Same ascending search over a dereferenced vector, read by index so the scan can begin at the
     * binary-search start.
     */
    public static final int incrementMatch(ABook book, Object lookupValue, IDerefVector array) throws FunctionException {
        int lookupType = getCanonicalForm(book, lookupValue);
        int size = array.getCount();
        int firstIndex = 0;
        int lastIndex = size - 1;
        int midIndex = calculateHalfIndex(firstIndex, lastIndex);
        // For an empty vector lastIndex is -1 and the start is 0, so the scan loop never runs and
        // #N/A follows.
        midIndex = findFirstMatchIndex(book, array, 0, lastIndex, lookupType, lookupValue, midIndex, -1);
        int retIndex = -1;
        int prevCompResult = -3;

        for(int i = midIndex; i < size; ++i) {
            Object target = array.get(i);
            int targetType = getCanonicalForm(book, target);
            if (isEqualCategory(targetType, lookupType)) {
                int compResult = compare(target, lookupValue);
                if (compResult == 0) {
                    prevCompResult = compResult;
                    retIndex = i + 1;
                } else if (compResult == -1) {
                    if (prevCompResult == 0) {
                        break;
                    }

                    retIndex = i + 1;
                    prevCompResult = compResult;
                } else if (compResult == 1) {
                    if (prevCompResult != 0 && prevCompResult != -1) {
                        retIndex = -1;
                    }
                    break;
                }
            } else if (prevCompResult == 1) {
                prevCompResult = -2;
            }
        }

        if (retIndex == -1) {
            throw new FunctionException(CVErr.NA);
        } else {
            return retIndex;
        }
    }

    // Middle index of [firstIndex, lastIndex]; for an even length the lower middle is taken.
    private static int calculateHalfIndex(int firstIndex, int lastIndex) {
        int l;
        if (firstIndex < lastIndex) {
            int length = lastIndex - firstIndex + 1;
            l = length / 2;
            // Example: window 0..3 has length 4, giving 2 - 1 = 1; window 3..4 gives 1 + 3 - 1 =
            // 3; window 0..2 gives 1.
            if (length % 2 == 0) {
                l += firstIndex - 1;
            } else {
                l += firstIndex;
            }
        } else {
            // A one-item or empty window (first >= last) returns firstIndex itself.
            l = firstIndex;
        }

        return l;
    }

    // Binary search for a start position of the linear scan in an ascending vector.
    private static final int findFirstMatchIndex(ABook book, Object[][] array, int fIndex, int lIndex, int lookupType, Object lookupValue, int midIndex, int largestIndex) {
        int nextIndex;
        // The loop ends once the midpoint is 0. A two-item vector has lower middle 0, so its scan
        // always starts at 0.
        for(; midIndex != 0; midIndex = nextIndex) {
            Object target = getObjFromVector(array, midIndex);
            int targetType = getCanonicalForm(book, target);
            if (isEqualCategory(targetType, lookupType)) {
                int compResult = compare(target, lookupValue);
                if (compResult == 0) {
                    // An equal item stops the narrowing; the scan later walks forward over any
                    // further equal items.
                    nextIndex = midIndex;
                } else if (compResult == -1) {
                    // A smaller item raises the lower bound and is remembered in largestIndex as
                    // the best start so far.
                    fIndex = midIndex + 1;
                    nextIndex = calculateHalfIndex(fIndex, lIndex);
                    largestIndex = midIndex;
                } else {
                    lIndex = midIndex - 1;
                    nextIndex = calculateHalfIndex(fIndex, lIndex);
                }

                // only a few candidates left: fall back to the last smaller position if the next one is bigger
                if (lIndex - fIndex + 1 < 4 && nextIndex - fIndex < 2) {
                    target = getObjFromVector(array, nextIndex);
                    targetType = getCanonicalForm(book, target);
                    if (isEqualCategory(targetType, lookupType) && compare(target, lookupValue) == 1) {
                        // largestIndex of -1 means no smaller item was seen, so the lower bound is
                        // used. Example with [1, 3, 5, 7, 9] and 6: mid 2 holds 5, the window
                        // becomes 3..4 with next 3, and 7 > 6, so 2 is returned.
                        return largestIndex >= 0 ? largestIndex : fIndex;
                    }
                    return nextIndex;
                }
            } else {
                // An item of another category is treated as bigger and cuts the window from above.
                lIndex = midIndex - 1;
                nextIndex = calculateHalfIndex(fIndex, lIndex);
            }

            // A midpoint that stops moving means the window has collapsed onto it.
            if (nextIndex == midIndex) {
                break;
            }
        }

        return midIndex;
    }

    /**
     * Same narrowing over a dereferenced vector read by index.
     */
    private static final int findFirstMatchIndex(ABook book, IDerefVector array, int fIndex, int lIndex, int lookupType, Object lookupValue, int midIndex, int largestIndex) {
        int nextIndex;
        for(; midIndex != 0; midIndex = nextIndex) {
            Object target = array.get(midIndex);
            int targetType = getCanonicalForm(book, target);
            if (isEqualCategory(targetType, lookupType)) {
                int compResult = compare(target, lookupValue);
                if (compResult == 0) {
                    nextIndex = midIndex;
                } else if (compResult == -1) {
                    fIndex = midIndex + 1;
                    nextIndex = calculateHalfIndex(fIndex, lIndex);
                    largestIndex = midIndex;
                } else {
                    lIndex = midIndex - 1;
                    nextIndex = calculateHalfIndex(fIndex, lIndex);
                }

                if (lIndex - fIndex + 1 < 4 && nextIndex - fIndex < 2) {
                    target = array.get(nextIndex);
                    targetType = getCanonicalForm(book, target);
                    if (isEqualCategory(targetType, lookupType) && compare(target, lookupValue) == 1) {
                        return largestIndex >= 0 ? largestIndex : fIndex;
                    }
                    return nextIndex;
                }
            } else {
                lIndex = midIndex - 1;
                nextIndex = calculateHalfIndex(fIndex, lIndex);
            }

            if (nextIndex == midIndex) {
                break;
            }
        }

        return midIndex;
    }

    /**
     * Range form of the narrowing. It has no midIndex != 0 test, so it also reads the cell at
     * index 0, and it returns once the midpoint stops moving.
     */
    private static final int findFirstMatchIndex(ABook book, int sheetIndex, CVRange range, int fIndex, int lIndex, int lookupType, Object lookupValue, int midIndex, int largestIndex) {
        while(true) {
            Object target = getObjFromVector(book.getSheet(sheetIndex), range, midIndex);
            int targetType = getCanonicalForm(book, target);
            int nextIndex;
            if (isEqualCategory(targetType, lookupType)) {
                int compResult = compare(target, lookupValue);
                if (compResult == 0) {
                    nextIndex = midIndex;
                } else if (compResult == -1) {
                    fIndex = midIndex + 1;
                    nextIndex = calculateHalfIndex(fIndex, lIndex);
                    largestIndex = midIndex;
                } else {
                    lIndex = midIndex - 1;
                    nextIndex = calculateHalfIndex(fIndex, lIndex);
                }

                if (lIndex - fIndex + 1 < 4 && nextIndex - fIndex < 2) {
                    target = getObjFromVector(book.getSheet(sheetIndex), range, nextIndex);
                    targetType = getCanonicalForm(book, target);
                    if (isEqualCategory(targetType, lookupType)) {
                        int nextCompResult = compare(target, lookupValue);
                        if (nextCompResult == 1 && nextCompResult == 1) {
                            return largestIndex >= 0 ? largestIndex : fIndex;
                        }
                    }
                    return nextIndex;
                }
            } else {
                lIndex = midIndex - 1;
                nextIndex = calculateHalfIndex(fIndex, lIndex);
            }

            if (nextIndex == midIndex) {
                return nextIndex;
            }

            midIndex = nextIndex;
        }
    }

    /**
     * Ascending search over a sheet range. The scan here begins at index 0 and reads cells until
     * the stopping rules fire, using the same prevCompResult states as the array form.
     */
    public static final int incrementMatch(ABook book, int sheetIndex, Object lookupValue, CVRange range) throws FunctionException {
        int lookupType = getCanonicalForm(book, lookupValue);
        int size = getVectorSize(range);
        int midIndex = calculateHalfIndex(0, size - 1);
        findFirstMatchIndex(book, sheetIndex, range, 0, size - 1, lookupType, lookupValue, midIndex, -1);
        int retIndex = -1;
        int prevCompResult = -3;

        for(int i = 0; i < size; ++i) {
            Object target = getObjFromVector(book.getSheet(sheetIndex), range, i);
            int targetType = getCanonicalForm(book, target);
            if (isEqualCategory(targetType, lookupType)) {
                int compResult = compare(target, lookupValue);
                if (compResult == 0) {
                    prevCompResult = compResult;
                    retIndex = i + 1;
                } else if (compResult == -1) {
                    if (prevCompResult == 0) {
                        break;
                    }

                    retIndex = i + 1;
                    prevCompResult = compResult;
                } else if (compResult == 1) {
                    if (prevCompResult != 0 && prevCompResult != -1) {
                        retIndex = -1;
                    }
                    break;
                }
            } else if (prevCompResult == 1) {
                prevCompResult = -2;
            }
        }

        if (retIndex == -1) {
            throw new FunctionException(CVErr.NA);
        } else {
            return retIndex;
        }
    }

    /**
     * Descending search (negative match type). It returns the smallest item not less than the
     * lookup value, relies on a descending sort and scans linearly from the start. Here
     * prevCompResult is a flag: 1 once an equal item has been recorded, 0 otherwise.
     */
    public static final int decrementMatch(ABook book, Object lookupValue, Object[][] array) throws FunctionException {
        int lookupType = getCanonicalForm(book, lookupValue);
        int size = getVectorSize(array);
        int retIndex = -1;
        int prevCompResult = 0;

        for(int i = 0; i < size; ++i) {
            Object target = getObjFromVector(array, i);
            int targetType = getCanonicalForm(book, target);
            if (isEqualCategory(targetType, lookupType)) {
                int compResult = compare(target, lookupValue);
                if (compResult == 0) {
                    // A second equal item ends the scan, so the first item of an equal run wins.
                    if (prevCompResult == 1 && retIndex >= 0) {
                        break;
                    }

                    retIndex = i + 1;
                    prevCompResult = 1;
                } else if (compResult == 1) {
                    // A bigger item after an equal one breaks the order, so the equal position is
                    // kept. Otherwise each bigger item moves the result forward.
                    if (prevCompResult == 1) {
                        break;
                    }

                    retIndex = i + 1;
                    prevCompResult = 0;
                }

                // The first smaller item ends the scan. Example: [9, 7, 5, 3] with lookup 6
                // records positions 1 and 2, stops at 5 and returns 2. With lookup 10 it stops at
                // once and gives #N/A.
                if (compResult == -1) {
                    break;
                }
            }
        }

        if (retIndex == -1) {
            throw new FunctionException(CVErr.NA);
        } else {
            return retIndex;
        }
    }

    /**
     * Same descending scan over a dereferenced vector walked by its iterator.
     */
    public static final int decrementMatch(ABook book, Object lookupValue, IDerefVector array) throws FunctionException {
        int lookupType = getCanonicalForm(book, lookupValue);
        IDerefVector.Iterator iterator = array.iterator();
        int index = 0;
        int retIndex = -1;
        int prevCompResult = 0;

        while(iterator.hasNext()) {
            Object target = iterator.get();
            int targetType = getCanonicalForm(book, target);
            if (isEqualCategory(targetType, lookupType)) {
                int compResult = compare(target, lookupValue);
                if (compResult == 0) {
                    if (prevCompResult == 1 && retIndex >= 0) {
                        break;
                    }

                    retIndex = index + 1;
                    prevCompResult = 1;
                } else if (compResult == 1) {
                    if (prevCompResult == 1) {
                        break;
                    }

                    retIndex = index + 1;
                    prevCompResult = 0;
                }

                if (compResult == -1) {
                    break;
                }
            }

            ++index;
        }

        if (retIndex == -1) {
            throw new FunctionException(CVErr.NA);
        } else {
            return retIndex;
        }
    }

    /**
     * Same descending scan over a sheet range, cell by cell.
     */
    public static final int decrementMatch(ABook book, int sheetIndex, Object lookupValue, CVRange range) throws FunctionException {
        int lookupType = getCanonicalForm(book, lookupValue);
        int size = getVectorSize(range);
        int retIndex = -1;
        int prevCompResult = 0;

        for(int i = 0; i < size; ++i) {
            Object target = getObjFromVector(book.getSheet(sheetIndex), range, i);
            int targetType = getCanonicalForm(book, target);
            if (isEqualCategory(targetType, lookupType)) {
                int compResult = compare(target, lookupValue);
                if (compResult == 0) {
                    if (prevCompResult == 1 && retIndex >= 0) {
                        break;
                    }

                    retIndex = i + 1;
                    prevCompResult = 1;
                } else if (compResult == 1) {
                    if (prevCompResult == 1) {
                        break;
                    }

                    retIndex = i + 1;
                    prevCompResult = 0;
                }

                if (compResult == -1) {
                    break;
                }
            }
        }

        if (retIndex == -1) {
            throw new FunctionException(CVErr.NA);
        } else {
            return retIndex;
        }
    }

    /**
     * A range with more than one row and more than one column gives #N/A. Otherwise match type 0
     * runs the exact search, a positive type the ascending search and a negative type the
     * descending one.
     */
    public static final int match(ABook book, int sheetIndex, Object lookupValue, CVRange array, int matchType) throws FunctionException {
        if (array.getRowCount() != 1 && array.getColCount() != 1) {
            throw new FunctionException(CVErr.NA);
        } else {
            return matchType == 0 ? normalMatch(book, sheetIndex, lookupValue, array) : (matchType > 0 ? incrementMatch(book, sheetIndex, lookupValue, array) : decrementMatch(book, sheetIndex, lookupValue, array));
        }
    }

    /**
     * Same dispatch for an in-memory array, which must have one row or one column.
     */
    public static final int match(ABook book, Object lookupValue, Object[][] array, int matchType) throws FunctionException {
        if (array.length != 1 && array[0].length != 1) {
            throw new FunctionException(CVErr.NA);
        } else {
            return matchType == 0 ? normalMatch(book, lookupValue, array) : (matchType > 0 ? incrementMatch(book, lookupValue, array) : decrementMatch(book, lookupValue, array));
        }
    }

    /**
     * Dispatches without a shape check; the caller supplies a vector.
     */
    public static final int match(ABook book, Object lookupValue, IDerefVector array, int matchType) throws FunctionException {
        return matchType == 0 ? normalMatch(book, lookupValue, array) : (matchType > 0 ? incrementMatch(book, lookupValue, array) : decrementMatch(book, lookupValue, array));
    }

    /**
     * Entry used by get. A DerefArray is accepted when either count is 1 and is reduced to its
     * first vector, with the boolean choosing the direction; any other shape gives #N/A. A
     * one-item array takes the first branch.
     */
    public static final int match(ABook book, Object lookupValue, DerefArray array, int matchType) throws FunctionException {
        DerefVector derefVector;
        if (array.getFirstCount() == 1) {
            derefVector = array.getVector(0, true);
        } else {
            if (array.getSecondCount() != 1) {
                throw new FunctionException(CVErr.NA);
            }

            derefVector = array.getVector(0, false);
        }

        return matchType == 0 ? normalMatch(book, lookupValue, derefVector) : (matchType > 0 ? incrementMatch(book, lookupValue, derefVector) : decrementMatch(book, lookupValue, derefVector));
    }

    /**
     * Booleans of either value (types 3 and 4) form one category, so TRUE and FALSE are compared
     * with each other. Any other pair must match exactly, which includes two items of type -1.
     */
    private static boolean isEqualCategory(int lookupType, int matchType) {
        return lookupType == matchType || (lookupType == 3 || lookupType == 4) && (matchType == 3 || matchType == 4);
    }

    /**
     * A one-row array is read along that row; any other shape is read down its first column.
     */
    public static Object getObjFromVector(Object[][] array, int index) {
        return array.length == 1 ? array[0][index] : array[index][0];
    }

    /**
     * Reads raw cell data at the given offset from the range's top-left cell: across for a one-row
     * range and down otherwise.
     */
    public static Object getObjFromVector(ASheet sheet, CVRange range, int index) {
        return range.getRowCount() == 1 ? sheet.getCellData(range.getRow1(), range.getCol1() + index) : sheet.getCellData(range.getRow1() + index, range.getCol1());
    }

    /**
     * Uses the same row-first rule as getObjFromVector, so indexes 0 to size-1 are valid for it.
     */
    public static int getVectorSize(Object[][] array) {
        return array.length == 1 ? array[0].length : array.length;
    }

    public static int getVectorSize(CVRange range) {
        return range.getRowCount() == 1 ? range.getColCount() : range.getRowCount();
    }

    /**
     * Category codes used by every search: 1 for a number, 2 for a string, 3 for FALSE, 4 for TRUE
     * and -1 for anything else, such as null. A cell object is unwrapped to its data first.
     */
    public static int getCanonicalForm(ABook book, Object cellVal) {
        int type = -1;
        Object cellData = cellVal;
        if (cellVal instanceof CVAbstractCell) {
            cellData = ((CVAbstractCell)cellVal).getCellData(book);
        }

        if (cellData instanceof Number) {
            type = 1;
        } else if (cellData instanceof String) {
            type = 2;
        } else if (cellData instanceof Boolean) {
            type = (Boolean)cellData ? 4 : 3;
        }

        return type;
    }

    /**
     * Two strings that CVBaseUtility.matchWithWildCard accepts, with its flag false, count as
     * equal. Otherwise the shared collator decides with case ignored. The searches test for
     * exactly -1, 0 and 1, so they rely on the collator returning only those values.
     */
    public static final int compare(Object o1, Object o2) {
        int compareResult;
        if (o1 instanceof String && o2 instanceof String && CVBaseUtility.matchWithWildCard((String)o1, (String)o2, false)) {
            compareResult = 0;
        } else {
            collator.setCaseSensitive(false);
            compareResult = collator.compare(o1, o2);
        }

        return compareResult;
    }

    public static Object getCellObjValue(Object value) {
        return value == null ? new Double(0.0) : value;
    }

    /**
     * Copies a range's cell data into a rows-by-columns array. A 3D range whose first and last
     * sheets are the same is read from that sheet; every other range, including a 3D range over
     * several sheets, is read from baseSheet. Example: rows 2..4 and columns 1..2 give a 3x2
     * array.
     */
    public static Object[][] convertToArray(ABook book, CVRange range, int baseSheet) throws FunctionException {
        ASheet sheet = range instanceof CVRange3D && ((CVRange3D)range).getFirstSheetIndex() == ((CVRange3D)range).getLastSheetIndex() ? book.getSheet(((CVRange3D)range).getFirstSheetIndex()) : book.getSheet(baseSheet);
        int[] size = new int[2];
        int rowIndex = range.getRow1();
        int rowStartIndex = range.getRow1();
        int rowEndIndex = range.getRow2();
        int colStartIndex = range.getCol1();
        int colEndIndex = range.getCol2();
        size[0] = rowEndIndex - rowStartIndex + 1;
        size[1] = colEndIndex - colStartIndex + 1;
        // Array.newInstance with both sizes builds a rectangular Object[rows][cols].
        Object[][] result = (Object[][])Array.newInstance(Object.class, size);

        for(int i = 0; i < rowEndIndex - rowStartIndex + 1; ++i) {
            int columnIndex = colStartIndex;

            for(int j = 0; j < colEndIndex - colStartIndex + 1; ++j) {
                // rowIndex and columnIndex track sheet coordinates, while i and j index the
                // result.
                result[i][j] = sheet.get(rowIndex, columnIndex).getCellData(book);
                ++columnIndex;
            }

            ++rowIndex;
        }

        return result;
    }
}
