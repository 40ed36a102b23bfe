package com.tf.calc.doc.formula.calculation;

import com.tf.calc.doc.Name;
import com.tf.cvcalc.doc.CVBook;
import com.tf.spreadsheet.doc.ASheet;
import com.tf.spreadsheet.doc.CVName;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRange3D;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.CVSupBook;
import com.tf.spreadsheet.doc.CVXTI;
import com.tf.spreadsheet.doc.IRange;
import com.tf.spreadsheet.doc.IRange3D;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.CVFormulaOperation;
import com.tf.spreadsheet.doc.formula.Classifiable;
import com.tf.spreadsheet.doc.formula.ContentArray;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.func.FunctionException;

import java.util.List;

/**
 * This class has some operations for Reference Information.
 * ex)
 * dereference
 * add a OperandRegion to the list
 */
public final class RefInfoFormulaOperation extends CVFormulaOperation {
    
    /**
     * 이 함수는 ref(참조함수)에 관계된 값들을 검사하여 정해진 값들에 따라 주어진 값을 돌려줍니다.
     * 
     * @param kind : 참조의 종류를 나타냅니다.
     * @param book : CVBook
     * @param currentSheetInex : 현재 수식이 참조하고 있는 시트의 Index 값
     * @param value : 역참조를 수행할 값
     * @param row : 현재 수식의 Row
     * @param column : 현재 수식의 column
     * @param refList : reference list (FunctionRefInfo)
     * @param nameList : Name List
     * 
     * @return : 주어진 값이 참조가 아진 경우 or 값이 배열인경우 -> 주어진 값 : else -> 주어진 값의 참조된 값
     * 
     * @throws FunctionException
     * 
     * @see getSheet()
     */
    public static final Object dereference(int kind, CVBook book, int currentSheetInex, Object value, int row, int column, List<IRange> refList, List<Name> nameList) throws FunctionException {
        // classType comes from the value itself when it is Classifiable. Otherwise, under F_RANGE,
        // a 2D array larger than 1x1 gets 0x60 and everything else gets 64. For example, a 1x3
        // array gives 0x60 and a 1x1 array gives 64.
        byte classType = 0;
        if (value instanceof Classifiable) {
            classType = ((Classifiable)value).getClassType();
        } 
        else if (kind == 105 /* F_RANGE */) {
            if (value instanceof Object[][]) {
                Object[][] valueArr = (Object[][]) value;
                if (valueArr.length > 1 || (valueArr.length == 1 && valueArr[0].length > 1)) {
                    classType = 0x60;
                }
                else {
                    classType = 64;
                }
            }
            else {
                classType = 64;
            }
        } else {
            classType = 64;
        }

        Object obj = value;
        // A ContentArray is unwrapped so the Name, region and range checks below see the wrapped
        // array and not the wrapper.
        if (obj instanceof ContentArray) {
            obj = ((ContentArray) obj).getArray();
        }

        if (obj instanceof Name) {
            Name name = (Name)obj;

            // For array or value class the name is replaced by its computed result before the
            // region and range checks. Otherwise obj stays the Name.
            if ((isArray(classType)) || (isValue(classType))) {
                obj = ((CVName)obj).getResult();
            }

            // Contains table
            if (obj instanceof CVRegion) {
                CVRegion region = (CVRegion) obj;

                // The two counts differ only when some range in the region carries an error. The
                // valid ranges are still registered before error 3 is returned.
                if (region.getRefCount() != region.getRefCountWithError()) {
                    // Contains error
                    addRangesToList(obj, refList);
                    return new CVErr((byte) 3);
                }
                // A region holding exactly one valid range collapses to that range. More than one
                // range registers them all and yields error 2.
                if (region.getRefCount() == 1) {
                    obj = region.getRef(0);
                }
                else {
                    // Only operation of SINGLE REFERENCE is allowed
                    addRangesToList(obj, refList);
                    return new CVErr((byte) 2);
                }
            }
            else
               /* It's possible if value is only one range */
            if (obj instanceof CVRange) {
                // Range contains error
                if (obj instanceof IErr) {
                    addRangesToList(obj, refList);
                    return new CVErr((byte) 3);
                }
                // TODO: may it be necessary to be removable?
                else if (obj instanceof IRange3D) {
                    // A 3D range is resolved through its XTI entry. Both tab indices at 65535
                    // throws error 6, and a first sheet the supbook cannot supply throws error 3.
                    short indexXti = ((IRange3D)obj).getXtiIndex();
                    CVXTI xti = (CVXTI) book.m_xtiMgr.get(indexXti);

                    int firstSheet = xti.getIndexTabFirst();
                    int lastSheet = xti.getIndexTabLast();
                    if(firstSheet == 65535 && lastSheet == 65535) {
                        throw new FunctionException((byte) 6);
                    }
                    
                    int indexSupBook = xti.getIndexSupBook();
                    CVSupBook supbook = (CVSupBook)book.m_SupBookMgr.get(indexSupBook);
                    
                    if(supbook.getSheet(firstSheet, book) == null) {
                        throw new FunctionException((byte) 3);
                    }
                }
            }
            

            // Array class takes the whole reference. An already dereferenced Object[][] passes
            // through. Anything else is registered, subject to the F_RANGE absolute-reference
            // rule, then dereferenced as a whole.
            if (isArray(classType)) {
                if (obj instanceof Object[][]) { // Input already dereferenced array
                    obj = (Object[][]) obj;
                } else {
                    addRangesToList(kind, obj, refList);
                    obj = dereferenceArray(book, currentSheetInex, obj);
                }
            }
            // RETURN : it should return first element
            else if (isValue(classType)) {// ref의 경우 reference 함수이므로 reference를 돌려준다.
                // Kind 102 keeps the whole array even for value class. Other kinds reduce to one
                // cell, and passing the name lets a single-cell name go to nameList instead of
                // refList.
                if (kind == 102) { // Not || only if called from reference function
                    addRangesToList(kind, obj, refList);
                    obj = dereferenceArray(book, currentSheetInex, obj);
                } else {
                    obj = dereference(book, currentSheetInex, name, obj, row, column, refList, nameList);
                }
            }
            // if region contains only one range then we should return the range instead of NA. 
            else if (obj instanceof CVRegion) {
                // Every range, including error ranges, is scanned. Any error range, or 3D ranges
                // with different XTI indices, returns an error. A valid single-range region
                // returns that range, and a valid multi-range region passes through unchanged.
                CVRegion region = (CVRegion) obj;
                short indexXti = -1;

                for (int i = 0; i < region.getRefCountWithError(); i++) {
                    CVRange range = region.getRef(i);
                    if (range instanceof IErr) {
                        // TODO: may be search ref error in full range list before return?
                        return new CVErr((byte) 3);
                    }
                    if (range instanceof IRange3D) {
                        IRange3D current = (IRange3D)range;
                        if (indexXti == -1) {
                            indexXti = current.getXtiIndex();
                        } else if (indexXti != current.getXtiIndex()) {
                            // 3Dreference to range from another sheet  
                            return new CVErr((byte) 2);
                        }
                    }
                } 
                if (region.getRefCount() != region.getRefCountWithError()) {
                    // It's not allowed to select complex region which contains REF error ranges
                    return new CVErr((byte) 3);
                }
                else if (region.getRefCount() == 1) {
                    return region.getRef(0);
                }
            } // region
        } else {
            // This mirrors the name branch above. Here error ranges are registered through
            // createRefErrorAndRegisterRange, and a valid region is never collapsed to its single
            // range.
            if (isArray(classType)) {
                addRangesToList(kind, obj, refList);
                obj = dereferenceArray(book, currentSheetInex, obj);
            }
            // RETURN : it should return first element
            else if (isValue(classType)) {// ref의 경우 reference 함수이므로 reference를 돌려준다.
                if (kind == 102) { // Not, only if called from reference function
                    addRangesToList(kind, obj, refList);
                    obj = dereferenceArray(book, currentSheetInex, obj);
                } else {
                    obj = dereference(book, currentSheetInex, null, obj, row, column, refList, nameList);
                }
            }
            else if (obj instanceof CVRegion) {
                CVRegion region = (CVRegion) obj;
                short indexXti = -1;

                for (int i = 0; i < region.getRefCountWithError(); i++) {
                    CVRange range = region.getRef(i);
                    if (range instanceof IErr) {
                        // TODO: may be search ref error in full range list before return?
                        return createRefErrorAndRegisterRange(refList, range, (byte) 3); 
                    }
                    if (range instanceof IRange3D) {
                        IRange3D current = (IRange3D)range;
                        if (indexXti == -1) {
                            indexXti = current.getXtiIndex();
                        } else if (indexXti != current.getXtiIndex()) {
                            // 3Dreference to range from another sheet  
                            return createRefErrorAndRegisterRange(refList, range, (byte) 2);
                        }
                    }
                } 
            }
        }

        return obj;
    }

    /**
     * 주어진 값에 따라 역참조를 수행하고, 역참조된 값을 돌려줍니다.
     * 
     * @param kind : 참조의 종류를 나타냅니다.
     * @param book : CVBook
     * @param currentSheetIndex : 현재 수식의 Sheet가 저장된 인덱스
     * @param value : 역참조를 수행할 값
     * @param row : 현재 수식의 Row
     * @param column : 현재 수식의 column
     * @param refList : reference list (FunctionRefInfo)
     * 
     * @return : 주어진 값이 참조가 아진 경우 or 값이 배열인경우 -> 주어진 값 : else -> 주어진 값의 참조된 값
     * 
     * @throws FunctionException
     */
    public static final Object dereference(int kind, CVBook book, int currentSheetIndex, Object value, int row, int column, List<IRange> refList) throws FunctionException {
        return dereference(kind, book, currentSheetIndex, value, row, column, refList, null);
    }

    /**
     * add OperandRegion error on the List<Range> (refList)
     * 
     * @param refList : reference list (FunctionRefInfo)
     * @param range : 참조된 값들로 이루어진 CVRange
     * @param errorCode : 에러 코드
     * 
     * @return : OperandRegion에 error를 표시
     */
    private static final CVErr createRefErrorAndRegisterRange(List<IRange> refList, CVRange range, byte errorCode) {
        // refList may be null, in which case only the error is returned.
        if (refList != null) {
            refList.add(range);
        }
        return new CVErr(errorCode);
    }

    /**
     * 주어진 값에 따라 역참조를 수행하고, 역참조된 값을 돌려줍니다.
     * 
     * @param book : CVBook
     * @param currentSheetIndex : 현재 수식의 Sheet가 저장된 인덱스
     * @param value : 역참조를 수행할 값
     * @param row : 현재 수식의 Row
     * @param column : 현재 수식의 column
     * @param refList : reference list (FunctionRefInfo)
     * @param nameList : Name List
     * 
     * @return : 주어진 값이 참조가 아진 경우 or 값이 배열인경우 -> 주어진 값 : else -> 주어진 값의 참조된 값
     * 
     * @see createRefErrorAndRegisterRange
     */
    private static Object dereference(CVBook book, int currentSheetIndex, Object name/*-- name != null if called for name!!!*/, Object value, int row, int column, List<IRange> refList, List<Name> nameList) {

        // This performs implicit intersection with the formula's own cell. A single cell is read
        // directly. A one-row range needs the formula's column inside it, and a one-column range
        // needs the formula's row inside it. A 2D block gives error 2. For a formula at row 5,
        // column 3, rows 1..10 of column 7 resolve to cell (5,7), while row 2, columns 0..2 gives
        // error 3.
        Object obj = null;
        if (value instanceof CVRange) {
            if (value instanceof IErr) {
                obj = createRefErrorAndRegisterRange(refList, (CVRange)value, (byte) 3);
            } else {
                CVRange range = (CVRange) value;
                boolean isCVRange3D = range instanceof CVRange3D;

                // A 3D range spanning more than one sheet cannot be reduced to one cell.
                if (isCVRange3D && ((CVRange3D) range).getFirstSheetIndex() != ((CVRange3D) range).getLastSheetIndex()) {
                    return createRefErrorAndRegisterRange(refList, (CVRange3D) range, (byte) 3);
                }

                // operate dereferenced operand
                if (range.isSingleCell()) {
                    row = range.getRow1();
                    column = range.getCol1();
                }
                else if (range.getRowCount() == 1 && range.getColCount() > 1) {
                    // Range case : the range contain current column set row with the first column
                    if (range.containsCol(column)) {
                        row = range.getRow1();
                    }
                    else {
                        return createRefErrorAndRegisterRange(refList, range, (byte) 3);
                    }
                } else if (range.getRowCount() > 1 && range.getColCount() == 1) {
                    if (range.containsRow(row)) {
                        column = range.getCol1();
                    }
                    else {
                        // TODO: make sure if it's correct
                        return createRefErrorAndRegisterRange(refList, range, (byte) 3);
                    }
                } else {
                    return createRefErrorAndRegisterRange(refList, range, (byte) 2);
                }

                ASheet sheet = null;

                // The sheet comes from the XTI entry, and a lookup failure is returned with the
                // exception's error type. A single cell reached through a name is recorded in
                // nameList when one is given, and anything else records the intersected cell in
                // refList. On this path refList must be non-null, since its add does not check
                // for null.
                if (isCVRange3D) {
                    CVRange3D range3d = (CVRange3D) value;
                    try {
                        sheet = getSheet(book, range3d.getXtiIndex(), range);
                    } catch (FunctionException e) {
                        return createRefErrorAndRegisterRange(refList, range, e.getErrorType()); 
                    }
                    if (range.isSingleCell() && name != null && nameList != null) {
                        nameList.add((Name)name);
                    } else {
                        refList.add(book.create(range3d.getXtiIndex(), row, column));
                    }
                } else {
                    sheet = book.getSheet(currentSheetIndex);
                    if (range.isSingleCell() && name != null && nameList != null) {
                        nameList.add((Name)name);
                    } else {
                        refList.add(book.create(row, column));
                    }
                }

                // A missing sheet gives error 3 after the cell has already been recorded above.
                if (sheet == null) {
                    obj = createRefErrorAndRegisterRange(refList, range, (byte) 3);
                } else {
                    obj = sheet.getCellData(row, column);
                }
            }
        } else if (value instanceof Object[][]) {
            // A plain array reduces to its top-left element.
            obj = ((Object[][]) value)[0][0];
        } else { // e.g. object methods
            obj = value;
        }

        return obj;
    }

    /**
     * 주어진 List에 Range를 추가합니다.
     * 
     * @param obj : Range for Add (OperandRegion or CvRange)
     * @param refList : reference list (FunctionRefInfo)
     * 
     * @return : refList에 obj가 Range인 경우 List에 obj를 추가합니다.
     */
    public static final boolean addRangesToList(Object obj, List<IRange> refList) {
        // A null refList registers nothing and returns false.
        if (refList == null) {
            return false;
        }

        // Error ranges inside a region are skipped. The result is true even if nothing was added.
        if (obj instanceof CVRegion) {
            CVRegion region = (CVRegion) obj;
            for (int i = 0; i < region.getRefCount(); i++) {
                if (!(region.getRef(i) instanceof IErr)) {
                    refList.add(region.getRef(i));
                }
            }
        } else if (obj instanceof CVRange) {
            // A lone error range and any non-range value add nothing and return false.
            if (obj instanceof IErr) {
                return false;
            }
            refList.add((CVRange) obj);
        } else {
            return false;
        }

        return true;
    }

    /**
     * 주어진 List에 Range를 추가합니다.
     * 
     * @param kind : 참조의 종류를 나타냅니다.
     * @param obj : Range for Add (OperandRegion or CvRange)
     * @param refList : reference list (FunctionRefInfo)
     * 
     * @return : refList에 obj가 Range인 경우 List에 obj를 추가합니다.
     */
    public static final boolean addRangesToList(int kind, Object obj, List<IRange> refList) {
        if (refList == null) {
            return false;
        }

        if (obj instanceof CVRegion) {
            CVRegion region = (CVRegion) obj;

            // Under F_RANGE only absolute references are registered. Relative regions and ranges
            // return false without touching refList.
            if (kind == /* F_RANGE */105 && !region.isAbsoluteReference()) {
                return false;
            }
            for (int i = 0; i < region.getRefCount(); i++) {
                if (!(region.getRef(i) instanceof IErr)) {
                    refList.add(region.getRef(i));
                }
            }
        } else if (obj instanceof CVRange) {
            if (obj instanceof IErr) {
                return false;
            }

            CVRange range = (CVRange) obj;
            if (kind == /* F_RANGE */105 && !range.isAboluteReference()) {
                return false;
            }

            refList.add((CVRange) obj);
        } else {
            return false;
        }

        return true;
    }
}
