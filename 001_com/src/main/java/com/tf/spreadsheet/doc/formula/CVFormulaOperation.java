/*
 * Converts formula operands (names, regions, ranges including 3D ranges into other sheets or
 * books, content arrays and plain Object[][] arrays) into the form a function parameter needs, and
 * sizes empty result arrays for array evaluation. The dereference overload taking a byte class is
 * the hub. It unwraps names and content arrays, sends ARRAY and VALUE classes to dereferenceArray
 * or the cell-wise dereference, and sends REFERENCE class through region checks. Cell reads take
 * their sheet from the book by sheetIndex or, for CVRange3D, from getSheet, which consults the
 * book's XTI and SupBook managers. Most failures come back as CVErr or an error DerefArray; the 3D
 * checks in the class dispatch and getSheet throw FunctionException instead.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.ASheet;
import com.tf.spreadsheet.doc.CVName;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRange3D;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.CVSupBook;
import com.tf.spreadsheet.doc.CVXTI;
import com.tf.spreadsheet.doc.IRange3D;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

import java.lang.reflect.Array;

public class CVFormulaOperation {

    /**
     * Sizes the result by taking the largest row and column counts over operands whose parameter
     * class, as reported by the function, is 1 or 3; any other operand leaves the size alone.
     * Example: a 3x1 Object[][] and a 1x4 CVRange, both at class 1, give a 3x4 array.
     */
    public static final Object[][] getResultArraySpaceOfValue(
            Function _function, Object[] _operandList) {
        // Both counts start at 1, so the result is at least 1 x 1 even when no operand counts.
        int row = 1;
        int column = 1;

        for (int i = 0; i < _operandList.length; i++) {
            int ftCls = _function.getRealParamClass(i);
            Object _operand = _operandList[i];
            // A name is measured by what it evaluates to; the replacement is held in a local and
            // does not change _operandList.
            if (_operand instanceof CVName) {
                _operand = ((CVName) _operand).getResult();
            }

            if (ftCls == 1) {
                if (_operand instanceof Object[][]) {
                    Object[][] array = (Object[][]) _operand;
                    row = Math.max(row, array.length);
                    // Only array[0] is read for the width, so the array must have at least one
                    // row.
                    column = Math.max(column, array[0].length);
                } else if (_operand instanceof DerefArray) {
                    DerefArray array = (DerefArray) _operand;
                    row = Math.max(row, array.getFirstCount());
                    column = Math.max(column, array.getSecondCount());
                } else if (_operand instanceof Classifiable) {
                    if (_operand instanceof ContentArray) {
                        ContentArray array = (ContentArray) _operand;
                        Object[][] a = array.getArray();
                        row = Math.max(row, a.length);
                        column = Math.max(column, a[0].length);
                    } else if (_operand instanceof CVRange && !(_operand instanceof IErr)) {
                        CVRange range = (CVRange) _operand;
                        row = Math.max(row, range.getRowCount());
                        column = Math.max(column, range.getColCount());
                    }
                }
            } else if (ftCls == 3) {
                if (_operand instanceof Object[][]) {
                    Object[][] array = (Object[][]) _operand;
                    row = Math.max(row, array.length);
                    column = Math.max(column, array[0].length);
                } else if (_operand instanceof DerefArray) {
                    DerefArray array = (DerefArray) _operand;
                    row = Math.max(row, array.getFirstCount());
                    column = Math.max(column, array.getSecondCount());
                } else if (_operand instanceof Classifiable) {
                    if (_operand instanceof ContentArray) {
                        ContentArray array = (ContentArray) _operand;
                        Object[][] a = array.getArray();
                        // The emptiness checks guard the a[0][0] read. A ContentArray holding
                        // plain values is ignored under this class.
                        if (a.length > 0 && a[0].length > 0 && a[0][0] instanceof CVRange) {
                            row = Math.max(row, a.length);
                            column = Math.max(column, a[0].length);
                        }
                    }
                }
            }
        }

        // Array.newInstance with {row, column} builds a rectangular Object[row][column] whose
        // cells are all null, ready to be filled.
        return (Object[][]) Array.newInstance(Object.class, new int[] { row, column });
    }

    /**
     * 주어진 CVRange 를 ARRAY 장르로 dereference 한다.
     * 
     * @param book
     * @param sheetIndex
     * @param _range
     * @throws FunctionException
     */
    public static final Object dereference(ABook book, int sheetIndex, CVRange _range)
            throws FunctionException {
        // Passes type 102 and forces ARRAY class. A normal range therefore comes back as a
        // DerefArray from dereferenceArray, an IErr range gives CVErr 3, and a failing 3D lookup
        // throws.
        return dereference(102, book, sheetIndex, Classifiable.ARRAY, _range, 0, 0);
    }

    /**
     * 주어진 객체가 Classifiable 한 객체일 경우에는 그 자체의 장르를, 그렇지 않은 경우 파라메터의 장르를 따라서 dereference 를 수행한다.
     *
     * @param _type
     * @param book
     * @param sheetIndex
     * @param _target
     * @param row
     * @param column
     * @throws FunctionException
     */
    public static Object dereference(int _type, ABook book, int sheetIndex, Object _target,
            int row, int column) throws FunctionException {
        // A Classifiable operand keeps its own class. Otherwise, under type 105, an Object[][]
        // with more than one element is ARRAY, and every other case is VALUE. Example: a 1x3 array
        // under 105 is ARRAY, and a 1x1 array is VALUE.
        byte refClass;
        if (_target instanceof Classifiable) {
            refClass = ((Classifiable) _target).getClassType();
        } else {
            if (_type == 105 && _target instanceof Object[][]) {
                Object[][] array = (Object[][]) _target;
                if (array.length > 1 || (array.length == 1 && array[0].length > 1)) {
                    refClass = Classifiable.ARRAY;
                } else {
                    refClass = Classifiable.VALUE;
                }
            } else {
                refClass = Classifiable.VALUE;
            }
        }

        // Row and column only matter further on in the VALUE path for types other than 102.
        return dereference(_type, book, sheetIndex, refClass, _target, row, column);
    }

    /**
     * 해당 클래스의 객체로 변환한다.
     * 
     * @param _type function type
     * @param book
     * @param sheetIndex
     * @param _refClass VALUE, ARRAY or REFERENCE
     * @param _target
     * @param row
     * @param column
     * @throws FunctionException
     */
    public static Object dereference(int _type, ABook book, int sheetIndex, byte _refClass,
            Object _target, int row, int column) throws FunctionException {
        // Names are resolved only for ARRAY or VALUE class; under REFERENCE class the CVName
        // itself flows on. A ContentArray is unwrapped to its Object[][] whatever the class.
        Object operand = _target;
        if (operand instanceof CVName) {
            if (isArray(_refClass) || isValue(_refClass)) {
                operand = ((CVName) operand).getResult();
            }
        } else if (operand instanceof ContentArray) {
            operand = ((ContentArray) operand).getArray();
        }

        if (isArray(_refClass)) {
            if (operand instanceof CVRegion) {
                CVRegion cvRegion = (CVRegion) operand;
                // A region can become an array only when both reference counts agree and equal 1.
                // A count mismatch gives error 3, several references give error 2, and otherwise
                // its single reference replaces it.
                if (cvRegion.getRefCount() != cvRegion.getRefCountWithError()) {
                    return new CVErr((byte) 3);
                } else if (cvRegion.getRefCount() != 1) {
                    return new CVErr((byte) 2);
                }

                operand = cvRegion.getRef(0);
            } else if (operand instanceof CVRange) {
                if (operand instanceof IErr) {
                    return new CVErr((byte) 3);
                }

                // A 3D range is checked against its XTI record. If both the first and last tab
                // indexes are 65535, a FunctionException with code 6 is thrown. If the SupBook
                // returns no sheet for the first tab, code 3 is thrown. Unlike the region checks
                // above, these throw rather than return an error.
                if (operand instanceof IRange3D) {
                    int supBookIndex = ((IRange3D) operand).getXtiIndex();
                    CVXTI xti = (CVXTI) book.m_xtiMgr.get(supBookIndex);

                    if (xti.getIndexTabFirst() == 65535
                            && xti.getIndexTabLast() == 65535) {
                        throw new FunctionException((byte) 6);
                    }

                    CVSupBook supBook = (CVSupBook) book.m_SupBookMgr.get(xti.getIndexSupBook());
                    ASheet sheet = supBook.getSheet(xti.getIndexTabFirst(), book);

                    if (sheet == null) {
                        // the sheet of the 3D range was not found
                        throw new FunctionException((byte) 3);
                    }
                }
            }

            // An operand already in Object[][] form passes through unchanged; anything else,
            // including the range just checked, is wrapped by dereferenceArray.
            if (!(operand instanceof Object[][])) {
                operand = dereferenceArray(book, sheetIndex, operand);
            }
        } else if (isValue(_refClass)) {
            // Under VALUE class, type 102 still yields a whole DerefArray, while other types are
            // reduced to the single element at (row, column) by the cell-wise dereference.
            if (_type == 102) {
                operand = dereferenceArray(book, sheetIndex, operand);
            } else {
                operand = dereference(book, sheetIndex, operand, row, column);
            }
        } else {
            // REFERENCE class: each reference of the region is scanned. Any IErr reference gives
            // error 3, and 3D references with differing XTI indexes give error 2. Example: indexes
            // 4 and 4 pass, while 4 and 7 fail. References that are not 3D are not compared.
            if (operand instanceof CVRegion) {
                CVRegion cvRegion = (CVRegion) operand;
                int sheet = -1;

                for (int i = 0; i < cvRegion.getRefCountWithError(); i++) {
                    CVRange r = cvRegion.getRef(i);

                    if (r instanceof IErr) {
                        return new CVErr((byte) 3);
                    }

                    if (r instanceof IRange3D) {
                        IRange3D range = (IRange3D) r;
                        if (sheet == -1) {
                            sheet = range.getXtiIndex();
                        } else if (sheet != range.getXtiIndex()) {
                            return new CVErr((byte) 2);
                        }
                    }
                }

                // A region with one usable reference is replaced by that reference; a region of
                // several consistent references is returned whole.
                if (cvRegion.getRefCount() != cvRegion.getRefCountWithError()) {
                    return new CVErr((byte) 3);
                } else if (cvRegion.getRefCount() == 1) {
                    return cvRegion.getRef(0);
                }
            }
        }

        // REFERENCE-class operands that are not regions, and the results of the ARRAY and VALUE
        // branches, end here.
        return operand;
    }

    /**
     * This method will create only result array space.
     */
    public static final Object[][] getArrayResultSpace(Object arg0) {
        // examineArraySize writes at least 1 x 1 for non-array values, so the zero start only
        // shows when a range or array reports a zero dimension itself.
        int reqRow = 0, reqCol = 0;
        int[] result = new int[2];
        int[] args = new int[2];

        examineArraySize(arg0, args);
        reqRow = Math.max(reqRow, args[0]);
        reqCol = Math.max(reqCol, args[1]);

        // Creates reqRow x reqCol array, which's contents are null.
        result[0] = reqRow;
        result[1] = reqCol;
        // The space is null-filled and shaped like the operand; a 2 x 3 range gives Object[2][3].
        return (Object[][]) Array.newInstance(Object.class, result);
    }

    /**
     * This method will create only result array space.
     */
    public static final Object[][] getArrayResultSpace(Object arg0, Object arg1) {
        // Each dimension is the larger of the two operands' sizes. Example: a 3x1 range and a 1x4
        // array give a 3x4 space.
        int reqRow = 0, reqCol = 0;
        int[] result = new int[2];
        int[] args = new int[2];

        // The args buffer is shared between calls; examineArraySize overwrites both slots each
        // time, so no size carries over from the first operand.
        examineArraySize(arg0, args);
        reqRow = Math.max(reqRow, args[0]);
        reqCol = Math.max(reqCol, args[1]);

        examineArraySize(arg1, args);
        reqRow = Math.max(reqRow, args[0]);
        reqCol = Math.max(reqCol, args[1]);

        // Creates reqRow x reqCol array, which's contents are null.
        result[0] = reqRow;
        result[1] = reqCol;
        return (Object[][]) Array.newInstance(Object.class, result);
    }

    /**
     * Stores the row and column count of the given operand into result. Values that are not arrays or ranges count
     * as 1 x 1.
     */
    public static final void examineArraySize(Object preResult, int[] result) {
        // result must hold at least two ints. An IErr range is not treated as sized and falls to
        // the 1 x 1 default.
        if (preResult instanceof CVRange && !(preResult instanceof IErr)) {
            CVRange range = (CVRange) preResult;
            result[0] = range.getRowCount();
            result[1] = range.getColCount();
        } else if (preResult instanceof DerefArray) {
            DerefArray derefArray = (DerefArray) preResult;
            result[0] = derefArray.getFirstCount();
            result[1] = derefArray.getSecondCount();
        } else if (preResult instanceof ContentArray) {
            ContentArray contentArray = (ContentArray) preResult;
            Object[][] array = contentArray.getArray();
            result[0] = array.length;
            // Only array[0] gives the width, so a ContentArray or Object[][] must have at least
            // one row.
            result[1] = array[0].length;
        } else if (preResult instanceof Object[][]) {
            Object[][] array = (Object[][]) preResult;
            result[0] = array.length;
            result[1] = array[0].length;
        } else {
            result[0] = 1;
            result[1] = 1;
        }
    }

    /**
     * 입력된 객체가 CVRegion, CVRange 인 경우 일정크기로 자동연장하게 될 DerefArray 2D를 만들어준다.
     * 
     * @param book
     * @param sheetIndex
     * @param _operand
     */
    public static final DerefArray dereferenceArray(ABook book, int sheetIndex, CVRange _operand) {
        // Java picks this overload when the argument's static type is CVRange; an Object-typed
        // range goes to the next overload. Here errors stay inside a DerefArray that also keeps
        // the range. A 3D range spanning several sheets gives error 3, getSheet failures pass
        // their code through, and a plain range reads from the sheet at sheetIndex.
        DerefArray derefArray;
        if (_operand instanceof IErr) {
            derefArray = new DerefArray((byte) 3, _operand);
        } else {
            ASheet sheet = null;
            if (_operand instanceof CVRange3D) {
                CVRange3D range = (CVRange3D) _operand;

                if (range.getFirstSheetIndex() != range.getLastSheetIndex()) {
                    return new DerefArray((byte) 3, _operand);
                }

                try {
                    sheet = getSheet(book, range.getXtiIndex(), range);
                } catch (FunctionException c) {
                    return new DerefArray(c.getErrorType(), _operand); //only ERR_VALUE will be returned ...
                }
            } else {
                sheet = book.getSheet(sheetIndex);
            }
            derefArray = new DerefArray(sheet, _operand);
        }
        return derefArray;
    }

    /**
     * 입력된 객체가 CVRegion, CVRange 인 경우 일정크기로 자동연장하게 될 DerefArray 2D를 만들어준다.
     * 
     * @param book
     * @param sheetIndex
     * @param _operand
     */
    public static final DerefArray dereferenceArray(ABook book, int sheetIndex, Object _operand) {
        // Unlike the CVRange overload, errors here are wrapped as DerefArray(new CVErr(code))
        // without the range. A region reduces to its single reference, an Object[][] is wrapped
        // directly, and any other value becomes a single-object DerefArray.
        DerefArray derefArray;
        Object operand = _operand;
        if (operand instanceof CVRegion) {
            CVRegion cvRegion = (CVRegion) operand;

            if (cvRegion.getRefCount() != cvRegion.getRefCountWithError()) {
                return new DerefArray(new CVErr((byte) 3));
            } else if (cvRegion.getRefCount() != 1) {
                return new DerefArray(new CVErr((byte) 2));
            }

            operand = cvRegion.getRef(0);
        }

        if (operand instanceof CVRange) {
            if (operand instanceof IErr) {
                derefArray = new DerefArray(new CVErr((byte) 3));
            } else {
                CVRange cvRange = (CVRange) operand;
                ASheet sheet = null;
                if (cvRange instanceof CVRange3D) {
                    CVRange3D range = (CVRange3D) cvRange;

                    if (range.getFirstSheetIndex() != range.getLastSheetIndex()) {
                        return new DerefArray(new CVErr((byte) 3));
                    }

                    try {
                        sheet = getSheet(book, range.getXtiIndex(), range);
                    } catch (FunctionException c) {
                        return new DerefArray(new CVErr(c.getErrorType()));
                    }
                } else {
                    sheet = book.getSheet(sheetIndex);
                }
                derefArray = new DerefArray(sheet, cvRange);
            }
        } else if (operand instanceof Object[][]) {
            derefArray = new DerefArray((Object[][]) operand);
        } else {
            derefArray = new DerefArray(operand);
        }

        return derefArray;
    }

    /**
     * 객체가 만약 배열 Object 또는 CVRegion으로부터 dereference 된 CVRegion의 배열이라면, 해당 위치에 있어야 하는 요소를 반환한다.
     * 요청한 위치가 배열이나 범위를 벗어나면 에러를 반환하고, 배열의 row 또는 column 크기가 1이라면 그 방향으로는 첫 요소를
     * 사용한다.
     * 
     * @param _operand
     * @param _row
     * @param _column
     */
    public static final Object dereferenceArray(ABook book, int sheetIndex, Object _operand,
            int _row, int _column) {
        Object operand = _operand;
        if (operand instanceof CVRegion) {
            CVRegion cvRegion = (CVRegion) operand;

            if (cvRegion.getRefCount() != cvRegion.getRefCountWithError()) {
                return new CVErr((byte) 3);
            } else if (cvRegion.getRefCount() != 1) {
                return new CVErr((byte) 2);
            }

            operand = cvRegion.getRef(0);
        }

        Object value = operand;
        int row = _row;
        int column = _column;

        if (value instanceof CVRange) {
            if (value instanceof IErr) {
                value = new CVErr((byte) 3);
            } else {
                CVRange range = (CVRange) value;
                ASheet sheet = null;

                if (range instanceof CVRange3D) {
                    CVRange3D ref3D = (CVRange3D) range;

                    if (ref3D.getFirstSheetIndex() != ref3D.getLastSheetIndex()) {
                        return new CVErr((byte) 3);
                    }
                }

                // The requested offset is added to the top-left corner only along a dimension
                // longer than 1; a one-row or one-column range stays on its first row or column.
                // Example: rows 5..7 in a single column, request (1, 4), reads row 6 at that
                // column; request (3, 0) needs row 8 > 7 and gives error 6.
                row = range.getRow1();
                column = range.getCol1();
                if (range.getRowCount() > 1) {
                    row = range.getRow1() + _row;
                    if (row > range.getRow2()) {
                        return new CVErr((byte) 6);
                    }
                }

                if (range.getColCount() > 1) {
                    column = range.getCol1() + _column;
                    if (column > range.getCol2()) {
                        return new CVErr((byte) 6);
                    }
                }

                // The sheet is resolved only after the bounds checks, so out-of-range requests
                // never reach getSheet.
                if (range instanceof CVRange3D) {
                    CVRange3D range3D = (CVRange3D) value;
                    try {
                        sheet = getSheet(book, range3D.getXtiIndex(), range);
                    } catch (FunctionException e) {
                        return new CVErr(e.getErrorType());
                    }
                } else {
                    sheet = book.getSheet(sheetIndex);
                }

                // A null sheet gives error 3 instead of a cell read.
                value = sheet == null ? new CVErr((byte) 3) : sheet.getCellData(row, column);
            }
        } else if (value instanceof Object[][]) {
            Object[][] array = (Object[][]) value;

            // A dimension of length 1 is repeated by forcing index 0; along a longer dimension an
            // index past the end gives error 6. Example: a 1x3 array at (5, 2) returns
            // array[0][2], and at (5, 3) gives error 6.
            if (array.length == 1) {
                row = 0;
            } else if (_row >= array.length) {
                return new CVErr((byte) 6);
            }

            if (array[0].length == 1) {
                column = 0;
            } else if (_column >= array[0].length) {
                return new CVErr((byte) 6);
            }

            value = array[row][column];
        }

        return value;
    }

    /**
     * Works like the five-argument dereferenceArray except for the final range read. It returns an
     * Object[] of the cells from the chosen column through the range's last column when that span
     * is wider than one cell. Example: columns 2..5 with request column 1 start at column 3 and
     * return the cells of columns 3, 4 and 5.
     */
    public static final Object dereferenceArrayForIfFunction(ABook book, int sheetIndex,
            Object _operand, int _row, int _column) {
        Object operand = _operand;
        if (operand instanceof CVRegion) {
            CVRegion cvRegion = (CVRegion) operand;

            if (cvRegion.getRefCount() != cvRegion.getRefCountWithError()) {
                return new CVErr((byte) 3);
            } else if (cvRegion.getRefCount() != 1) {
                return new CVErr((byte) 2);
            }

            operand = cvRegion.getRef(0);
        }

        Object value = operand;
        int row = _row;
        int column = _column;

        if (value instanceof CVRange) {
            if (value instanceof IErr) {
                value = new CVErr((byte) 3);
            } else {
                CVRange range = (CVRange) value;
                ASheet sheet = null;

                if (range instanceof CVRange3D) {
                    CVRange3D ref3D = (CVRange3D) range;

                    if (ref3D.getFirstSheetIndex() != ref3D.getLastSheetIndex()) {
                        return new CVErr((byte) 3);
                    }
                }

                row = range.getRow1();
                column = range.getCol1();
                if (range.getRowCount() > 1) {
                    row = range.getRow1() + _row;
                    if (row > range.getRow2()) {
                        return new CVErr((byte) 6);
                    }
                }

                if (range.getColCount() > 1) {
                    column = range.getCol1() + _column;
                    if (column > range.getCol2()) {
                        return new CVErr((byte) 6);
                    }
                }

                if (range instanceof CVRange3D) {
                    CVRange3D range3D = (CVRange3D) value;
                    try {
                        sheet = getSheet(book, range3D.getXtiIndex(), range);
                    } catch (FunctionException e) {
                        return new CVErr(e.getErrorType());
                    }
                } else {
                    sheet = book.getSheet(sheetIndex);
                }

                if (sheet == null) {
                    value = new CVErr((byte) 3);
                }

                else {
                    // The width runs from the chosen column to getCol2. A request landing on the
                    // last column, or a one-column range, returns a bare cell value instead of an
                    // array.
                    if ((range.getCol2() - column) + 1 > 1) {
                        // changing reference Array -> array
                        Object[] array = new Object[(range.getCol2() - column) + 1];
                        int idx = 0;
                        for (int currentColumn = column; currentColumn <= range.getCol2(); currentColumn++, idx++) {
                            array[idx] = sheet.getCellData(row, currentColumn);
                        }

                        value = array;
                    } else {
                        value = sheet.getCellData(row, column);
                    }
                }

            }
        } else if (value instanceof Object[][]) {
            // Arrays get the same length-1 repetition and bounds checks as in dereferenceArray.
            Object[][] array = (Object[][]) value;

            if (array.length == 1) {
                row = 0;
            } else if (_row >= array.length) {
                return new CVErr((byte) 6);
            }

            if (array[0].length == 1) {
                column = 0;
            } else if (_column >= array[0].length) {
                return new CVErr((byte) 6);
            }

            value = array[row][column];
        }

        return value;
    }

    /**
     * 1*1 배열이나 CVRegion 또는 RangeRef(3D 포함) 으로 부터 해당 위치에 있어야 하는 요소를 반환한다.
     * 
     * @param _operand
     * @param row
     * @param column
     */
    public static final Object dereference(ABook book, int sheetIndex, Object _operand, int row,
            int column) {
        // The loop only repeats after a CVName: the name is replaced by its result, and the next
        // pass reduces the region, range or array it yields. Every other branch breaks or returns.
        Object operand = _operand;
        while (true) {
            if (operand instanceof CVRegion) {
                CVRegion cvRegion = (CVRegion) operand;

                if (cvRegion.getRefCount() != cvRegion.getRefCountWithError()) {
                    return new CVErr((byte) 3);
                } else if (cvRegion.getRefCount() != 1) {
                    return new CVErr((byte) 2);
                }

                operand = cvRegion.getRef(0);
            }

            if (operand instanceof CVRange) {
                if (operand instanceof IErr) {
                    operand = new CVErr((byte) 3);
                } else {
                    CVRange range = (CVRange) operand;
                    ASheet sheet = null;

                    if (range instanceof CVRange3D) {
                        CVRange3D range3D = (CVRange3D) range;

                        if (range3D.getFirstSheetIndex() != range3D.getLastSheetIndex()) {
                            return new CVErr((byte) 3);
                        }
                    }

                    // Here row and column are passed straight to getCellData as sheet coordinates,
                    // not offsets. A single cell ignores them. A one-row range keeps the requested
                    // column if containsCol accepts it, and a one-column range keeps the requested
                    // row if containsRow accepts it. A range with several rows and columns gives
                    // error 2.
                    if (range.isSingleCell()) {
                        row = range.getRow1();
                        column = range.getCol1();
                    } else if (range.getRowCount() == 1 && range.getColCount() > 1) {
                        if (!range.containsCol(column)) {
                            return new CVErr((byte) 2);
                        }

                        row = range.getRow1();
                    } else if (range.getRowCount() > 1 && range.getColCount() == 1) {
                        if (!range.containsRow(row)) {
                            return new CVErr((byte) 2);
                        }

                        column = range.getCol1();
                    } else {
                        // a range spanning several rows and columns has no single cell here
                        return new CVErr((byte) 2);
                    }

                    if (range instanceof CVRange3D) {
                        CVRange3D range3D = (CVRange3D) operand;
                        try {
                            sheet = getSheet(book, range3D.getXtiIndex(), range);
                        } catch (FunctionException ex) {
                            return new CVErr(ex.getErrorType());
                        }

                    } else {
                        sheet = book.getSheet(sheetIndex);
                    }

                    operand = (sheet == null) ? new CVErr((byte) 3) : sheet.getCellData(row,
                            column);
                }

                break;
            } else if (operand instanceof Object[][]) {
                // A bare Object[][] yields only its top-left element; row and column are not used
                // for it.
                operand = ((Object[][]) operand)[0][0];
                break;
            } else if (operand instanceof CVName) {
                operand = ((CVName) operand).getResult();
                // A name that resolves to an unusable region fails at once; a usable region is
                // reduced on the next pass.
                if (operand instanceof CVRegion) {
                    CVRegion cvRegion = (CVRegion) operand;

                    if (cvRegion.getRefCount() != cvRegion.getRefCountWithError()) {
                        return new CVErr((byte) 3);
                    } else if (cvRegion.getRefCount() != 1) {
                        return new CVErr((byte) 2);
                    }
                }
            } else {
                // Plain values and errors are returned unchanged.
                break;
            }
        }

        return operand;
    }

    /**
     * 3D Reference 에 대한 ASheet 를 반환. 현재는 RangeRef 3D 에 대해서만 지원한다.
     * 
     * @param _book
     * @param _xtiIndex
     * @param _ref
     * @throws FunctionException
     */
    public static final ASheet getSheet(ABook _book, int _xtiIndex, CVRange _ref)
            throws FunctionException {
        // The XTI record names a SupBook and a tab range; if the first and last tabs differ, code
        // 3 is thrown. For an internal reference, the SupBook's sheet is returned as found,
        // possibly null, and callers test for null. For an external book, the sheet may be
        // reloaded, and a missing one throws code 3.
        ASheet sheet = null;
        CVXTI xtiRec = (CVXTI) _book.m_xtiMgr.get(_xtiIndex);

        if (xtiRec.getIndexTabFirst() != xtiRec.getIndexTabLast()) {
            // Wrong 3D Reference
            throw new FunctionException((byte) 3);
        }

        CVSupBook supBook = (CVSupBook) _book.m_SupBookMgr.get(xtiRec.getIndexSupBook());
        sheet = supBook.getSheet(xtiRec.getIndexTabFirst(), _book);

        if (!supBook.isInternalReference()) {
            boolean sheetNameOnly = false;

            // the "Integer loadSupbook" setting decides whether and how the external sheet is loaded
            Object loadSupbook = _book.getBookInfo().storage.get("Integer loadSupbook");
            // A missing or non-Integer setting counts as 0, which keeps the sheet from
            // supBook.getSheet. A value of exactly 1 passes true as the last argument of
            // loadExternalSheet; larger values pass sheetNameOnly, which is false.
            int sNSupbook = 0;
            if (loadSupbook instanceof Integer) {
                sNSupbook = ((Integer) loadSupbook).intValue();
            }
            if (sNSupbook > 0) {
                sheet = _book.m_SupBookMgr.loadExternalSheet(supBook, xtiRec.getIndexSupBook(),
                        xtiRec.getIndexTabFirst(), _ref, (sNSupbook <= 1) ? true : sheetNameOnly);
            }
            if (sheet == null) {
                // the external sheet was not found
                throw new FunctionException((byte) 3);
            }
        }
        return sheet;
    }

    /**
     * An existing array is returned as is, without copying. Any other value, including null, is
     * wrapped in a new 1x1 array.
     */
    public static final Object[][] getArrayOperand(Object _operand) {
        Object[][] array = null;

        if (_operand instanceof ContentArray) {
            array = ((ContentArray) _operand).getArray();
        } else if (_operand instanceof Object[][]) {
            array = (Object[][]) _operand;
        } else {
            array = new Object[][] { { _operand } };
        }

        return array;
    }

    /**
     * An existing DerefArray is returned as is; arrays are wrapped, and any other value goes to
     * the single-object constructor.
     */
    public static final DerefArray getDerefArrayOperand(Object _operand) {
        DerefArray array = null;

        if (_operand instanceof DerefArray) {
            array = (DerefArray) _operand;
        } else if (_operand instanceof ContentArray) {
            array = new DerefArray(((ContentArray) _operand).getArray());
        } else if (_operand instanceof Object[][]) {
            array = new DerefArray((Object[][]) _operand);
        } else {
            array = new DerefArray(_operand);
        }

        return array;
    }

    /**
     * A dimension of length 1 repeats: its index is forced to 0. For example, a 1x3 array at (2,
     * 1) returns _array[0][1]. Indexes along longer dimensions are not checked and must be in
     * range.
     */
    public static final Object getObjectAt(Object[][] _array, int _row, int _column) {
        int row = _array.length == 1 ? 0 : _row;
        int column = _array[0].length == 1 ? 0 : _column;

        return _array[row][column];
    }

    /**
     * The DerefArray version applies the same rule, using getFirstCount and getSecondCount as the
     * dimensions.
     */
    public static final Object getObjectAt(DerefArray _array, int _row, int _column) {
        int row = _array.getFirstCount() == 1 ? 0 : _row;
        int column = _array.getSecondCount() == 1 ? 0 : _column;

        return _array.get(row, column);
    }

    /**
     * 해당 장르가 Array 인지 아닌지 알려준다.
     * 
     * @param type
     */
    public static final boolean isArray(byte type) {
        // MASK_CLASS is 0x60, so only the two class bits are compared; for example, 0x61 masks to
        // 0x60 and counts as ARRAY.
        return (type & Classifiable.MASK_CLASS) == Classifiable.ARRAY;
    }

    /**
     * 해당 장르가 Value 인지 아닌지 알려준다.
     * 
     * @param type
     */
    public static final boolean isValue(byte type) {
        // 0x45 masks to 0x40 and counts as VALUE; a type with neither class bit set matches none
        // of the three tests.
        return (type & Classifiable.MASK_CLASS) == Classifiable.VALUE;
    }

    /**
     * 해당 장르가 Reference 인지 아닌지 알려준다.
     * 
     * @param type
     */
    public static final boolean isReference(byte type) {
        // Only 0x20 after masking counts; 0x60 is ARRAY, not REFERENCE, because both bits remain.
        return (type & Classifiable.MASK_CLASS) == Classifiable.REFERENCE;
    }

    /**
     * 만약 operand 가 CV_ArrayContent 라면, 장르가 Reference 가 아니고 배열이 1*1 이면 내부의 객체를 꺼내서
     * operand 에 할당한다. CV_ArrayContent 일 경우에는 내부의 배열들이 모두 새로 생성되고 복사 되기 때문에 Operand
     * Stack 안에 둘 경우에는 사용시점부터 더 많이 복사될 가능성이 있다. 때문에 내부객체가 Value 일 경우에는 이것을 꺼내서 Stack 안으로
     * 넣는것 자체가 그럴 가능성을 줄여줄 수 있다. operand 가 Classifiable 이라면 장르를 지정한다. 이때, 현재의 장르가
     * 없거나 Reference 일 경우에만 지정한다.
     * 
     * @param operand
     * @param type
     */
    public static final Object assignClass(Object operand, byte type) {
        // Unwrapping applies to VALUE and ARRAY alike, and only to 1x1 content. The class is then
        // set on the resulting object, so an unwrapped element that is not Classifiable gets none.
        // An existing VALUE or ARRAY class is kept; only an unset (0) class or one whose
        // isReference() is true is overwritten.
        Object temp = operand;

        if (temp instanceof ContentArray && type != Classifiable.REFERENCE) {
            ContentArray ca = (ContentArray) temp;
            Object[][] array = ca.getArray();
            if (array.length == 1 && array[0].length == 1) {
                // change from (REFERENCE) array to value.
                temp = array[0][0];
            }
        }

        if (temp instanceof Classifiable) {
            Classifiable refOpr = (Classifiable) temp;
            if (refOpr.getClassType() == 0 || refOpr.isReference()) {
                refOpr.setClassType(type);
            }
        }

        return temp;
    }
}
