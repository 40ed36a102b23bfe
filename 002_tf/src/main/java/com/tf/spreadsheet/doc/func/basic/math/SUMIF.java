/*
 * Computes a conditional sum. The criterion argument is split into a comparison operator and an
 * operand, and the operand is turned into a number, boolean, text or error value. One typed
 * routine then walks the test range cell by cell and adds the numeric cell at the same offset in
 * the sum range whenever the test cell matches. get checks the first argument, chooses the sum
 * range and reads the 1904 date option; sumif then runs getOpInfrom, parseStrValue and the typed
 * routine in that order. Every routine clips rows to the sheet's last row and columns to each
 * row's last column, and resolves 3D references through getSheetIndex; failures surface as CVErr
 * results rather than exceptions.
 */
package com.tf.spreadsheet.doc.func.basic.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.ARow;
import com.tf.spreadsheet.doc.ASheet;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRange3D;
import com.tf.spreadsheet.doc.ICell;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.formula.LogicalValues;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.util.CVBaseUtility;

public class SUMIF extends Function {

    /**
     * Operator codes produced by getOpInfrom and tested by every sumIf routine; codes 0 to 2 must
     * stay equal to the positions of '=', '>' and '<' in opVector, because getOpInfrom uses the
     * indexOf result directly as the code.
     */
    private static final int CT_EQUAL = 0;
    private static final int CT_MORE = 1;
    private static final int CT_LESS = 2;
    private static final int CT_MORE_EQUAL = 3;
    private static final int CT_LESS_EQUAL = 4;
    private static final int CT_NOT_EQUAL = 5;

    /**
     * Position of each character is its operator code: '=' at 0 is CT_EQUAL, '>' at 1 is CT_MORE,
     * '<' at 2 is CT_LESS; any other first character gives -1.
     */
    private static final String opVector = "=><";

    /**
     * One class code per argument position (test range, criterion, optional sum range), handed out
     * by getParamClasses.
     */
    private static final int[] paramClasses = {3, 1, 3};

    public SUMIF() {
        super();
        missArgPolicy = 1;
        setparamDefIndex((byte) 51);
        setParamTypeIndex((byte) 30);
    }

    /*
     * @see com.tf.spreadsheet.doc.func.Function#getParamClasses()
     */
    @Override
    public int[] getParamClasses() {
        return paramClasses;
    }

    /*
     * @see com.tf.spreadsheet.doc.func.Function#getReturnClass()
     */
    @Override
    public int getReturnClass() {
        return 1;
    }

    /**
     * The method for getting the value of this function.
     * 
     * @param args the argument array of the function
     * @param sheetIndx the index of the sheet
     * @param row the first row of the target cell
     * @param col the first column of the target cell
     * @param lastRow the last row of the target cell
     * @param lastCol the last column of the target cell
     * @param dynCalcCtrl the control byte for the dynamic calculation mode
     * @return a calculated value object
     */
	@Override
    protected final Object get(ABook book, Object[] args, int sheetIndx, int row, int col, int lastRow, int lastCol, byte dynCalcCtrl, boolean isRefFunc) {
        Object o = null;
        try {
            // Only a range may be tested; a plain number or text as the first argument yields a
            // value error without touching any cells.
            if (args[0] instanceof CVRange){
                // A range that also carries an error is reported as a reference error before the
                // criterion is looked at.
                if(args[0] instanceof IErr) {
                    o = new CVErr(CVErr.REF);
                    return o;
                }
                Object testRange = args[0];
                Object testCond = args[1];
                // Without a third argument the test cells are summed themselves, so SUMIF over 1,
                // 2, 3 with ">1" adds 2 and 3 and returns 5.
                Object sumRange = testRange;
                if (args.length == 3) {
                	if(!(args[0] instanceof CVRange)){
                		o = new CVErr(CVErr.VALUE);
                        return o;
                	}
                	if(args[0] instanceof IErr) {
                        o = new CVErr(CVErr.REF);
                        return o;
                    } 
                    // Only the top-left corner of the sum range is ever read; the block actually
                    // summed always takes the shape of the test range. A third argument that is
                    // not a range fails the cast in the sumif call and ends as a value error
                    // through the Throwable handler.
                    sumRange = args[2];
                }
                ABook aBook = book;
                // The date system matters because parseStrValue may read the criterion as a date
                // serial number.
                boolean is1904 = aBook.getOptions().is1904Date();

                o = new Double(sumif(is1904, book, sheetIndx,(CVRange)testRange, (CVRange)sumRange, testCond));
            } else {
                o = new CVErr(CVErr.VALUE);
            }
        } catch (FunctionException e1) {
            // Carries the routine's own error, such as NUM for an infinite total or VALUE for a
            // range spanning several sheets.
            o = new CVErr(e1.getErrorType());
        } catch (Throwable e3) {
            // Any other failure, including a cast or index problem while parsing the criterion, is
            // logged and reported as a value error.
            TFLog.trace(TFLog.Category.CALC, e3.getMessage(), e3);
            o = new CVErr(CVErr.VALUE);
        }
        return o;
    }

    /**
     * Turns the raw criterion into an operator and a typed operand, then hands the walk to the
     * routine matching the operand's type.
     */
    private double sumif(boolean is1904, ABook aBook, int sheetIndx, CVRange testRange, CVRange sumRange, Object testCond) throws FunctionException {
        // pair[0] holds the operator code as an Integer and pair[1] the operand with its operator
        // characters stripped.
        Object[] pair = getOpInfrom(aBook, sheetIndx, testCond);
        Integer op = (Integer) pair[0];
        testCond = pair[1];
        if (testCond instanceof String) {
            // Both "" and a bare "=" match blank cells here, and a bare "<>" matches non-blank cells.
            if (((String) testCond).equals("")) {
                // A bare "<>" arrives here as CT_NOT_EQUAL with an empty operand.
                if (op.intValue() == CT_NOT_EQUAL) {
                    return sumIfNotEmpty(aBook, sheetIndx, testRange, sumRange);
                }
                return sumIfEmptyString(aBook, sheetIndx, testRange, sumRange);
            }
            // "5" becomes the Double 5.0 and "true" a Boolean; text that is neither stays a String
            // and is matched as text.
            testCond = parseStrValue(aBook, is1904, (String) testCond);
        }

        double tmp = 0;

        // A criterion of any other type, for example null or a range, matches nothing and the
        // result stays 0.
        if (testCond instanceof Number) {
            tmp = sumIfNumber(aBook, sheetIndx, testRange, sumRange, ((Number) testCond).doubleValue(), op.intValue());
        } else if (testCond instanceof Boolean) {
            tmp = sumIfBoolean(aBook, sheetIndx, testRange, sumRange, ((Boolean) testCond).booleanValue(), op.intValue());
        } else if (testCond instanceof String) {
            tmp = sumIfString(aBook, sheetIndx, testRange, sumRange, (String) testCond, op.intValue());
        } else if (testCond instanceof IErr) {
            // getOpInfrom only parses strings, so an error criterion always keeps CT_EQUAL here.
            tmp = sumIfError(aBook, sheetIndx, testRange, sumRange, ((IErr) testCond).getErrorValue(), op.intValue());
        }

        // Adding two cells of 1e308 gives infinity, which is reported as a NUM error instead of a
        // number.
        if (Double.isInfinite(tmp) || Double.isNaN(tmp)) {
            throw new FunctionException(CVErr.NUM);
        }
        return tmp;
    }

    /**
     * Adds the sum cells paired with empty test cells; rows with no row object and columns past a
     * row's last column are never visited, so blanks there add nothing.
     */
    private double sumIfEmptyString(ABook aBook, int ownerSheetIndex, CVRange testRange, CVRange sumRange)
            throws FunctionException {
        int testSheetIndx = getSheetIndex(ownerSheetIndex, testRange);
        ASheet aSheet = aBook.getSheet(testSheetIndx);

        int testRow = testRange.getRow1();
        int testLastRow = testRange.getRow2();
        int testCol = testRange.getCol1();

        // Clipping to the sheet's used rows keeps a whole-column reference from scanning every
        // possible row.
        int testLastRow1 = aSheet.getLastRow();
        if (testLastRow > testLastRow1) {
            testLastRow = testLastRow1;
        }

        int sumSheetIndx = getSheetIndex(ownerSheetIndex, sumRange);

        if (testSheetIndx == -1 || sumSheetIndx == -1) {
            throw new FunctionException(CVErr.VALUE);
        }

        int testLastCol = testRange.getCol2();

        double sumTemp = 0;
        ASheet aSheet1 = aBook.getSheet(sumSheetIndx);
        while (testRow <= testLastRow) {
            ARow aRow = aSheet.get(testRow);
            if (aRow != null) {
                // Columns past the row's last stored column are skipped, so the walk covers only
                // cells the row holds.
                int cellCnt2 = Math.min(testLastCol, aRow.getLastCol());
                for (int j = testCol; j <= cellCnt2; j++) {
                    // The sum cell sits at the same offset from the sum range's corner: with test
                    // B2:B5 and sum range starting at D10, test cell B4 maps to D12.
                    int sumRow = (testRow - testRange.getRow1()) + sumRange.getRow1();
                    int sumCol = (j - testCol) + sumRange.getCol1();
                    // The Double cast relies on isCellNumeric having confirmed the sum cell holds
                    // a number.
                    if (aSheet.isEmptyCell(testRow, j) && aSheet1.isCellNumeric(sumRow, sumCol)) {
                        sumTemp += ((Double) aSheet1.getCellData(sumRow, sumCol)).doubleValue();
                    }
                }
            }
            testRow++;
        }
        return sumTemp;
    }

    /**
     * Sums the sum cells paired with non-empty test cells, for a bare "<>" criterion.
     */
    private double sumIfNotEmpty(ABook aBook, int ownerSheetIndex, CVRange testRange, CVRange sumRange)
            throws FunctionException {
        // Both sheet indexes are checked for -1 before either sheet is fetched.
        int testSheetIndx = getSheetIndex(ownerSheetIndex, testRange);
        int sumSheetIndx = getSheetIndex(ownerSheetIndex, sumRange);
        if (testSheetIndx == -1 || sumSheetIndx == -1) {
            throw new FunctionException(CVErr.VALUE);
        }
        ASheet aSheet = aBook.getSheet(testSheetIndx);
        ASheet aSheet1 = aBook.getSheet(sumSheetIndx);
        int testRow = testRange.getRow1();
        int testCol = testRange.getCol1();
        // Rows past the sheet's last used row are left out, as in the other routines.
        int testLastRow = Math.min(testRange.getRow2(), aSheet.getLastRow());
        double sumTemp = 0;
        for (int i = testRow; i <= testLastRow; i++) {
            ARow aRow = aSheet.get(i);
            if (aRow != null) {
                int cellCnt2 = Math.min(testRange.getCol2(), aRow.getLastCol());
                for (int j = testCol; j <= cellCnt2; j++) {
                    // Offset mapping as in sumIfEmptyString: the test cell's distance from the
                    // test corner is added to the sum range's corner.
                    ICell cell1 = aSheet1.get((i - testRow) + sumRange.getRow1(), (j - testCol) + sumRange.getCol1());
                    // Any test cell that is not empty counts, whatever its type, but the paired
                    // sum cell must be numeric.
                    if (!aSheet.isEmptyCell(i, j) && cell1.isNumericCell()) {
                        sumTemp += cell1.getCellDoubleData();
                    }
                }
            }
        }
        return sumTemp;
    }

    /**
     * Splits a criterion string into operator code and operand: ">=10" gives CT_MORE_EQUAL and
     * "10", "<5" gives CT_LESS and "5", "abc" gives CT_EQUAL and "abc". A non-string criterion is
     * returned unchanged with CT_EQUAL.
     */
    private Object[] getOpInfrom(ABook aBook, int sheetIndx, Object testCond) {
        Object[] result = new Object[2];
        Object obj = testCond;
        Integer op = new Integer(CT_EQUAL);
        if (testCond instanceof String) {
            String tempStr = (String) testCond;
            int opIdx = -1;
            if (tempStr.length() == 0) {
                opIdx = CT_EQUAL;
                op = new Integer(opIdx);
                obj = "";
            } else {
                // A first character other than '=', '>' or '<' gives -1 and falls to the default
                // branch, so the whole string is the operand.
                opIdx = opVector.indexOf(String.valueOf(tempStr.charAt(0)));
                switch (opIdx) {
                    case CT_EQUAL:
                        op = new Integer(opIdx);
                        obj = tempStr.substring(1);
                        break;
                    case CT_LESS:
                    case CT_MORE:
                        // The second character decides between a two-character operator and a
                        // one-character one.
                        int opIdx2 = opVector.indexOf(String.valueOf(tempStr.charAt(1)));
                        switch (opIdx2) {
                            case CT_EQUAL:
                                // opIdx 2 is '<', so "<=" gives CT_LESS_EQUAL and ">=" gives
                                // CT_MORE_EQUAL.
                                op = new Integer(opIdx == 2 ? CT_LESS_EQUAL : CT_MORE_EQUAL);
                                obj = tempStr.substring(2);
                                break;
                            case CT_MORE:
                                // A second '>' gives not-equal: "<>5" yields CT_NOT_EQUAL with
                                // operand "5".
                                op = new Integer(CT_NOT_EQUAL);
                                obj = tempStr.substring(2);
                                break;
                            default:
                                // Any other second character keeps the single operator, so ">7"
                                // yields CT_MORE with operand "7".
                                op = new Integer(opIdx);
                                obj = tempStr.substring(1);
                                break;
                        }
                        break;
                    default:
                        op = new Integer(CT_EQUAL);
                        obj = tempStr;
                        break;
                }
            }
        }

        result[0] = op;
        result[1] = obj;
        return result;
    }

    /**
     * Tries number first, then date, then logical; if none applies the string itself is returned
     * for text matching.
     */
    private Object parseStrValue(ABook aBook, boolean is1904, String str) {
        Object obj = str;

        // Check whether the 'obj' is numeric value or not.
        if (isNumber(str.toCharArray())) {
            try {
                // A string that isNumber accepts but Double cannot read, such as "1,000", falls to
                // the catch and is handed to the book's date-time parser.
                obj = new Double(str);
                return obj;
            } catch (Exception e1) {
                // If 'obj' is numeric value, then try to parse
                String tmp = str;
                try {
                    double d = aBook.m_dateTimeParser.parse(tmp, is1904);
                    obj = new Double(d);
                    return obj;
                } catch (Exception e2) {
                }
            }
        }

        // Check true or false
        try {
            // Compared ignoring case against the book's logical words, so "true" and "TRUE" both
            // give a Boolean.
            if (str.equalsIgnoreCase(LogicalValues.getTrue())) {
                obj = new Boolean(true);
                return obj;
            } else if (str.equalsIgnoreCase(LogicalValues.getFalse())) {
                obj = new Boolean(false);
                return obj;
            }
        } catch (Exception e4) {
        }
        // Text that is neither number nor logical stays a String and is matched by sumIfString.
        return obj;
    }

    /**
     * Only a character scan, not a full parse; parseStrValue still confirms the value with Double
     * and the date parser. An empty array returns true, but sumif handles the empty string before
     * getting here.
     */
    private boolean isNumber(char[] chars) {
        boolean result = true;
        // The list of acceptible char for Number
        // 0-9, and for strings longer than one char also $,+,,,-,.,E,\,e

        for (int i = 0; i < chars.length; i++) {
            // '/' and ':' bracket the digits '0' to '9' in character order.
            if (chars[i] > '/' && chars[i] < ':') {
                continue;
            } else if (chars.length > 1
                    && (chars[i] == '$' || chars[i] == '+' || chars[i] == ',' || chars[i] == '-' || chars[i] == '.'
                            || chars[i] == 'E' || chars[i] == '\\' || chars[i] == 'e')) {
                continue;
            }
            result = false;
            break;
        }
        return result;
    }

    /**
     * A plain range keeps the owner sheet; a 3D range on one sheet gives that sheet; a 3D range
     * over several sheets gives -1, which the callers turn into a value error.
     */
    private int getSheetIndex(int sheetIndx, CVRange range) {
        if (range instanceof CVRange3D) {
            if (((CVRange3D) range).getFirstSheetIndex() != ((CVRange3D) range).getLastSheetIndex()) {
                sheetIndx = -1;
            } else {
                sheetIndx = ((CVRange3D) range).getFirstSheetIndex();
            }
        }
        return sheetIndx;
    }

    /**
     * Compares numeric test cells with the criterion number and sums the paired numeric cells; a
     * test cell holding the text "5" never matches 5.
     */
    private double sumIfNumber(ABook aBook, int ownerSheetIndex, CVRange testRange, CVRange sumRange,
            double testValue, int op) throws FunctionException {
        int testSheetIndx = getSheetIndex(ownerSheetIndex, testRange);
        ASheet aSheet = aBook.getSheet(testSheetIndx);

        int testRow = testRange.getRow1();
        int testLastRow = testRange.getRow2();
        int testCol = testRange.getCol1();

        int testLastRow1 = aSheet.getLastRow();
        if (testLastRow > testLastRow1) {
            testLastRow = testLastRow1;
        }

        int sumSheetIndx = getSheetIndex(ownerSheetIndex, sumRange);

        int sumRow = sumRange.getRow1();
        int sumCol = sumRange.getCol1();

        // The -1 check for multi-sheet ranges is made before any cell is read.
        if (testSheetIndx == -1 || sumSheetIndx == -1) {
            throw new FunctionException(CVErr.VALUE);
        }

        int testLastCol = testRange.getCol2();

        double sumTemp = 0;

        ASheet aSheet1 = aBook.getSheet(sumSheetIndx);
        for (int i = testRow; i <= testLastRow; i++) {
            ARow aRow = aSheet.get(i);
            if (aRow != null) {
                int cellCnt2 = Math.min(testLastCol, aRow.getLastCol());

                for (int j = testCol; j <= cellCnt2; j++) {
                    ICell cell = aSheet.get(i, j);
                    ICell cell1 = aSheet1.get((i - testRow) + sumRow, (j - testCol) + sumCol);

                    // Both cells must be numeric; a text or empty sum cell is skipped even when
                    // the test matches.
                    if (cell.isNumericCell() && cell1.isNumericCell()) {
                        double numValueDouble = ((Double) (cell.getCellData(aBook))).doubleValue();
                        // Equality is exact double comparison, so 0.1+0.2 stored in a cell does
                        // not equal a criterion of 0.3.
                        if (op == CT_EQUAL && numValueDouble == testValue) {
                            sumTemp += cell1.getCellDoubleData();
                        } else if (op == CT_MORE && numValueDouble > testValue) {
                            sumTemp += cell1.getCellDoubleData();
                        } else if (op == CT_LESS && numValueDouble < testValue) {
                            sumTemp += cell1.getCellDoubleData();
                        } else if (op == CT_MORE_EQUAL && numValueDouble >= testValue) {
                            sumTemp += cell1.getCellDoubleData();
                        } else if (op == CT_LESS_EQUAL && numValueDouble <= testValue) {
                            sumTemp += cell1.getCellDoubleData();
                        } else if (op == CT_NOT_EQUAL && numValueDouble != testValue) {
                            sumTemp += cell1.getCellDoubleData();
                        }
                    }
                }
            }
        }
        return sumTemp;
    }

    /**
     * Compares text test cells with the criterion text and sums the paired numeric cells; number,
     * logical and error test cells are skipped.
     */
    private double sumIfString(ABook aBook, int ownerSheetIndex, CVRange testRange, CVRange sumRange,
            String testValue, int op) throws FunctionException {
        int testSheetIndx = getSheetIndex(ownerSheetIndex, testRange);
        ASheet aSheet = aBook.getSheet(testSheetIndx);

        int testRow = testRange.getRow1();
        int testLastRow = testRange.getRow2();
        int testCol = testRange.getCol1();

        int testLastRow1 = aSheet.getLastRow();
        if (testLastRow > testLastRow1) {
            testLastRow = testLastRow1;
        }

        int sumSheetIndx = getSheetIndex(ownerSheetIndex, sumRange);

        int sumRow = sumRange.getRow1();
        int sumCol = sumRange.getCol1();

        if (testSheetIndx == -1 || sumSheetIndx == -1) {
            
            throw new FunctionException(CVErr.VALUE);
        }

        int testLastCol = testRange.getCol2();
        double sumTemp = 0;
        ASheet aSheet1 = aBook.getSheet(sumSheetIndx);
        for (int i = testRow; i <= testLastRow; i++) {
            ARow aRow = aSheet.get(i);

            if (aRow != null) {
                int cellCnt2 = Math.min(testLastCol, aRow.getLastCol());
                for (int j = testCol; j <= cellCnt2; j++) {

                    ICell cell = aSheet.get(i, j);
                    ICell cell1 = aSheet1.get((i - testRow) + sumRow, (j - testCol) + sumCol);

                    if (cell.isTextCell() && cell1.isNumericCell()) {
                        String testString = cell.getCellTextData(aBook);
                        // Equality goes through wildcard matching, while the ordered operators
                        // below use String.compareTo, which orders by character code, so "b"
                        // counts as greater than "B".
                        if (op == CT_EQUAL && CVBaseUtility.matchWithWildCard(testString, testValue, true)) {
                            sumTemp += cell1.getCellDoubleData();
                        } else if (op == CT_MORE && testString.compareTo(testValue) > 0) {
                            sumTemp += cell1.getCellDoubleData();
                        } else if (op == CT_LESS && testString.compareTo(testValue) < 0) {
                            sumTemp += cell1.getCellDoubleData();
                        } else if (op == CT_MORE_EQUAL && testString.compareTo(testValue) >= 0) {
                            sumTemp += cell1.getCellDoubleData();
                        } else if (op == CT_LESS_EQUAL && testString.compareTo(testValue) <= 0) {
                            sumTemp += cell1.getCellDoubleData();
                        } else if (op == CT_NOT_EQUAL && (!testString.equals(testValue))) {
                            sumTemp += cell1.getCellDoubleData();
                        }
                    }
                }
            }
        }
        return sumTemp;
    }

    /**
     * Sums paired numeric cells where the test cell holds the same error code as the criterion;
     * only CT_EQUAL is acted on, so any other operator sums nothing.
     */
    private double sumIfError(ABook aBook, int ownerSheetIndex, CVRange testRange, CVRange sumRange,
            byte testValue, int op) throws FunctionException {

        int testSheetIndx = getSheetIndex(ownerSheetIndex, testRange);
        ASheet aSheet = aBook.getSheet(testSheetIndx);

        int testRow = testRange.getRow1();
        int testLastRow = testRange.getRow2();
        int testCol = testRange.getCol1();

        int aSheetLastRow = aSheet.getLastRow();
        if (testLastRow > aSheetLastRow) {
            testLastRow = aSheetLastRow;
        }
        int sumSheetIndx = getSheetIndex(ownerSheetIndex, sumRange);

        int sumRow = sumRange.getRow1();
        int sumCol = sumRange.getCol1();

        if (testSheetIndx == -1 || sumSheetIndx == -1) {
            throw new FunctionException(CVErr.VALUE);
        }

        int testLastCol = testRange.getCol2();
        double sumTemp = 0;
        ASheet aSheet1 = aBook.getSheet(sumSheetIndx);
        for (int i = testRow; i <= testLastRow; i++) {
            ARow aRow = aSheet.get(i);
            if (aRow != null) {
                int cellCnt2 = Math.min(testLastCol, aRow.getLastCol());
                for (int j = testCol; j <= cellCnt2; j++) {
                    ICell cell = aSheet.get(i, j);
                    ICell cell1 = aSheet1.get((i - testRow) + sumRow, (j - testCol) + sumCol);
                    if (cell.isErrorCell() && cell1.isNumericCell()) {
                        if (op == CT_EQUAL) {
                            // Error codes are compared as raw bytes from the cell and from the
                            // criterion's getErrorValue.
                            byte byteData = cell.getCellErrorData();
                            if (byteData == testValue) {
                                sumTemp += cell1.getCellDoubleData();
                            }
                        }
                    }
                }
            }
        }
        return sumTemp;
    }

    /**
     * Compares logical test cells with the criterion, ordering FALSE below TRUE, and sums the
     * paired numeric cells.
     */
    private double sumIfBoolean(ABook aBook, int ownerSheetIndex, CVRange testRange, CVRange sumRange,
            boolean testValue, int op) throws FunctionException {

        int testSheetIndx = getSheetIndex(ownerSheetIndex, testRange);
        ASheet aSheet = aBook.getSheet(testSheetIndx);

        int testRow = testRange.getRow1();
        int testLastRow = testRange.getRow2();
        int testCol = testRange.getCol1();

        int testLastRow1 = aSheet.getLastRow();
        if (testLastRow > testLastRow1) {
            testLastRow = testLastRow1;
        }

        int sumSheetIndx = getSheetIndex(ownerSheetIndex, sumRange);

        int sumRow = sumRange.getRow1();
        int sumCol = sumRange.getCol1();

        if (testSheetIndx == -1 || sumSheetIndx == -1) {
            throw new FunctionException(CVErr.VALUE);
        }

        int testLastCol = testRange.getCol2();

        double sumTemp = 0;
        ASheet aSheet1 = aBook.getSheet(sumSheetIndx);

        for (int i = testRow; i <= testLastRow; i++) {
            ARow aRow = aSheet.get(i);
            if (aRow != null) {
                int cellCnt2 = Math.min(testLastCol, aRow.getLastCol());

                for (int j = testCol; j <= cellCnt2; j++) {

                    ICell cell = aSheet.get(i, j);
                    ICell cell1 = aSheet1.get((i - testRow) + sumRow, (j - testCol) + sumCol);

                    if (cell.isLogicalCell() && cell1.isNumericCell()) {
                        boolean boolData = cell.getCellLogicalData();

                        if (op == CT_EQUAL && boolData == testValue) {
                            sumTemp += cell1.getCellDoubleData();
                        } else if (op == CT_MORE && (boolData && !testValue)) {
                            sumTemp += cell1.getCellDoubleData();
                        } else if (op == CT_LESS && (!boolData && testValue)) {
                            sumTemp += cell1.getCellDoubleData();
                        } else if (op == CT_MORE_EQUAL && (boolData || !testValue)) {
                            sumTemp += cell1.getCellDoubleData();
                        } else if (op == CT_LESS_EQUAL && (!boolData || testValue)) {
                            sumTemp += cell1.getCellDoubleData();
                        } else if (op == CT_NOT_EQUAL && (boolData != testValue)) {
                            sumTemp += cell1.getCellDoubleData();
                        }
                    }
                }
            }
        }
        return sumTemp;
    }
}
