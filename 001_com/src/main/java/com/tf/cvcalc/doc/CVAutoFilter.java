/*
 * Filters one column of an AutoFilter range: it stores up to two comparison conditions or top-ten
 * options and records in a boolean array which data rows stay visible. setCondition stores the
 * criteria, and refilter then reads each row below the range's header row from the manager's
 * sheet. getFilterItem turns each cell into a FilterItem with display text and typed content,
 * evaluate compares it against the condition operand, and the result is written into state, which
 * the package reads through getState. The manager supplies the sheet and the whole filter range,
 * and the column is found by adding index to the range's first column. When a dropdown shape is
 * attached, the filter counts as active only while that shape sits in the sheet's shape list,
 * which setVisible and remove edit.
 */
package com.tf.cvcalc.doc;

import com.tf.cvcalc.doc.util.CVCalcDocUtility;
import com.tf.cvcalc.doc.util.CVLocalizer;
import com.tf.drawing.IShapeList;
import com.tf.spreadsheet.doc.CVApplication;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.util.CVBaseUtility;

import java.util.Arrays;

/**
 * Class AutoFilter represents single AutoFilter rule
 */
public class CVAutoFilter implements IHostObj {
    /**
     * Dropdown control for this column; when null, visibility does not affect isActive.
     */
    protected CVHostControlShape shape;

    /**
     * When true, the equality operator skips wildcard matching and compares display text directly.
     */
    protected boolean isSimpleEqual;

    /**
     * Stored, copied by clone and exposed through getter and setter; nothing else in this class
     * reads it.
     */
    public int listCount;

    protected CVTop10Options top10Options;

    private CVFilterCondition firstCondition;

    private CVFilterCondition secondCondition;

    private boolean andJoin;

    /** Array storing state of each cell (visible - true / hidden - false) */
    protected boolean[] state;

    /**
     * Column offset of this filter from the first column of the manager's range, used by getRange
     * and getFilteredFirstRow.
     */
    private int index;

    protected CVAutoFilterManager filterManager;

    /**
     * Sentinel operands compared by identity in refilter, so a condition must hold these exact
     * instances to mean "blanks" or "non-blanks". A FilterItem with equal text does not count.
     */
    public static final FilterItem BLANKS;

    public static final FilterItem NON_BLANKS;

    static {
        // Both the key and the content of each sentinel are the localized message text.
        String blanksText = CVLocalizer.getMessage("ID_AUTOFILTER_DOPER_DOPER_ALL_BLANKS");
        String nonBlanksText = CVLocalizer.getMessage("ID_AUTOFILTER_DOPER_DOPER_ALL_NON_BLANKS");
        BLANKS = new FilterItem(blanksText, blanksText);
        NON_BLANKS = new FilterItem(nonBlanksText, nonBlanksText);
    }

    /**
     * Creates AutoFilter rule which will be placed in specified column and will have
     * specified amount of possible elements to show.
     */
    public CVAutoFilter(CVAutoFilterManager filterManager, int index, int size) {
        this.index = index;
        this.filterManager = filterManager;
        // The array starts with every row visible. Slot i stands for the (i+1)-th row below the
        // range's header row.
        state = new boolean[size];
        Arrays.fill(state, true);
    }

    /** Method gives informations if AutoFilter is active or no */
    public final boolean isActive() {
        // A filter with a condition or top-ten options is active, unless it has a shape that is
        // currently missing from the sheet's shape list.
        return (top10Options != null || firstCondition != null)
                && (shape == null || isVisible());
    }

    /** Method gives informations if AutoFilter is active or no */
    public final boolean isActiveIgnoreVisiblity() {
        return (top10Options != null || firstCondition != null);
    }

    /**
     * Sets AutoFilter to show top max/min 10 items or x% top max/min items depending on specified
     * parameters
     * @param top true if you want max values, false if you want min value
     * @param isPercent true if you want to show x% top max/min items, false if you want to show top 10 max/min items
     * @param number x which should be used if you want to show x% top max/min items
     */
    public final void setTop10(boolean top, boolean isPercent, int number) {
        // Only stores the options. refilter does not read them, but they make the filter active
        // and clear removes them.
        top10Options = new CVTop10Options(top, isPercent, number);
    }

    /**
     * Sets the condition of AutoFilter
     * @param operand1 first operand of compare
     * @param operator operator of compare
     */
    public final void setCondition(Object operand1, byte operator) {
        // Replaces only the first condition; any existing second condition and andJoin value stay
        // as they were.
        firstCondition = createCondition(operand1, operator);
    }

    /**
     * Sets both conditions of AutoFilter
     * @param operand1 first operand of compare
     * @param operator1 operator of the first compare
     * @param andJoin true if both conditions must hold, false if one is enough
     * @param operand2 second operand of compare
     * @param operator2 operator of the second compare
     */
    public final void setCondition(Object operand1, byte operator1, boolean andJoin, Object operand2, byte operator2) {
        firstCondition = createCondition(operand1, operator1);
        secondCondition = createCondition(operand2, operator2);
        this.andJoin = andJoin;
    }

    private static boolean match(String source, String pattern) {
        // Both strings are upper-cased first, so wildcard matching ignores case.
        source = source.toUpperCase();
        pattern = pattern.toUpperCase();

        return CVBaseUtility.matchWithWildCard(source, pattern,
                                                                      true);
    }

    /**
     * Evaluates specified value
     * @param operand1 operand on left side of operator
     * @param operand2 operand on right side of operator
     * @param operator operator
     * @return true if operand1 operator operand2 is true
     */
    private boolean evaluate(Object operand1, Object operand2, byte operator) {
        // The casts throw ClassCastException unless callers pass FilterItem values or null.
        // refilter passes the condition operand first and the cell's item second.
        FilterItem firstOperand = (FilterItem) operand1;
        FilterItem secondOperand = (FilterItem) operand2;

        // A null second operand means an empty cell. It then matches only when the first operand,
        // or its content, is null, whatever the operator.
        if (secondOperand == null) {
            return (firstOperand == null || firstOperand.getContent() == null);
        }

        switch (operator) {
            case 1: // gt
            {
                // In the ordered cases, values are compared only when both contents are the same
                // kind: numbers by double value, booleans with true above false, and errors by
                // getValue. Text is compared with the application collator. Mixed kinds fall
                // through to the case's default result.
                if (firstOperand.getContent() instanceof Number) {
                    if (secondOperand.getContent() instanceof Number) {
                        return ((Number) firstOperand.getContent()).doubleValue() > ((Number) secondOperand
                                .getContent()).doubleValue();
                    }
                } else if (firstOperand.getContent() instanceof Boolean) {
                    if (secondOperand.getContent() instanceof Boolean) {
                        // With true ranked above false, this is true only for first = TRUE and
                        // second = FALSE.
                        return (Boolean) firstOperand.getContent() && !(Boolean) secondOperand.getContent();
                    }
                } else if (firstOperand.getContent() instanceof IErr) {
                    if (secondOperand.getContent() instanceof IErr) {
                        return ((IErr) firstOperand.getContent()).getValue() > ((IErr) secondOperand.getContent())
                                .getValue();
                    }
                } else if (secondOperand.getContent() instanceof String) {
                    // The first operand's key is collated against the second's content here. The
                    // other ordered cases use the second operand's key.
                    return CVApplication.getCollator().compare(firstOperand.getKey(),
                                                               (String) secondOperand.getContent()) > 0;
                }
                return false;
            }
            case 2: // eq
            {
                // A wildcard in the first operand's key turns equality into pattern matching
                // against the second operand's key, and only string content can match. For
                // example, pattern "A*" matches a cell showing "apple" because both sides are
                // upper-cased.
                if (!isSimpleEqual && CVCalcDocUtility.hasWildCard(firstOperand.getKey())) {
                    if (secondOperand.getContent() instanceof String) {
                        return match(secondOperand.getKey(), firstOperand.getKey());
                    }
                    return false;
                }
                String first = firstOperand.getKey();
                String second = secondOperand.getKey();
                if (second instanceof String) {
                    /* do NOTHING */
                } else if (second == null) {
                    second = "";
                } else {
                    second = second.toString();
                }
                // A leading apostrophe on the compared text is dropped, so "'abc" equals "ABC"
                // under the case-insensitive comparison below.
                if (second.startsWith("'")) {
                    second = second.substring(1);
                }
                return first.equalsIgnoreCase(second);
            }
            case 3: // ge
            {
                if (firstOperand.getContent() instanceof Number) {
                    if (secondOperand.getContent() instanceof Number) {
                        return ((Number) firstOperand.getContent()).doubleValue() >= ((Number) secondOperand
                                .getContent()).doubleValue();
                    }
                } else if (firstOperand.getContent() instanceof Boolean) {
                    if (secondOperand.getContent() instanceof Boolean) {
                        boolean firstValue = (Boolean) firstOperand.getContent();
                        boolean secondValue = (Boolean) secondOperand.getContent();
                        // Greater-or-equal with true above false fails only for first = FALSE and
                        // second = TRUE.
                        return (firstValue == true || secondValue == false);
                    }
                } else if (firstOperand.getContent() instanceof IErr) {
                    if (secondOperand.getContent() instanceof IErr) {
                        return ((IErr) firstOperand.getContent()).getValue() >= ((IErr) secondOperand
                                .getContent()).getValue();
                    }
                } else if (secondOperand.getContent() instanceof String) {
                    return CVApplication.getCollator().compare(firstOperand.getKey(),
                                                               secondOperand.getKey()) >= 0;
                }
                return false;
            }
            case 4: // lt
            {
                if (firstOperand.getContent() instanceof Number) {
                    if (secondOperand.getContent() instanceof Number) {
                        return ((Number) firstOperand.getContent()).doubleValue() < ((Number) secondOperand
                                .getContent()).doubleValue();
                    }
                } else if (firstOperand.getContent() instanceof Boolean) {
                    if (secondOperand.getContent() instanceof Boolean) {
                        return (!(Boolean) firstOperand.getContent() && (Boolean) secondOperand.getContent());
                    }
                } else if (firstOperand.getContent() instanceof IErr) {
                    if (secondOperand.getContent() instanceof IErr) {
                        return ((IErr) firstOperand.getContent()).getValue() < ((IErr) secondOperand.getContent())
                                .getValue();
                    }
                } else if (secondOperand.getContent() instanceof String) {
                    return CVApplication.getCollator().compare(firstOperand.getKey(),
                                                               secondOperand.getKey()) < 0;
                }
                return false;
            }
            case 5: // ne
            {
                if (firstOperand.getContent() instanceof Number) {
                    if (secondOperand.getContent() instanceof Number) {
                        return ((Number) firstOperand.getContent()).doubleValue() != ((Number) secondOperand
                                .getContent()).doubleValue();
                    }
                } else if (firstOperand.getContent() instanceof Boolean) {
                    if (secondOperand.getContent() instanceof Boolean) {
                        return ((Boolean) firstOperand.getContent()).booleanValue()
                                != ((Boolean) secondOperand.getContent()).booleanValue();
                    }
                } else if (firstOperand.getContent() instanceof IErr) {
                    if (secondOperand.getContent() instanceof IErr) {
                        return ((IErr) firstOperand.getContent()).getValue() != ((IErr) secondOperand
                                .getContent()).getValue();
                    }
                } else if (secondOperand.getContent() instanceof String) {
                    return CVApplication.getCollator().compare(firstOperand.getKey(),
                                                               secondOperand.getKey()) != 0;
                }
                // Not-equal defaults to true, so contents of different kinds, such as a number
                // against a boolean, count as unequal.
                return true;
            }
            case 6: {
                if (firstOperand.getContent() instanceof Number) {
                    if (secondOperand.getContent() instanceof Number) {
                        return ((Number) firstOperand.getContent()).doubleValue() <= ((Number) secondOperand
                                .getContent()).doubleValue();
                    }
                } else if (firstOperand.getContent() instanceof Boolean) {
                    if (secondOperand.getContent() instanceof Boolean) {
                        boolean firstValue = (Boolean) firstOperand.getContent();
                        boolean secondValue = (Boolean) secondOperand.getContent();
                        // Less-or-equal fails only for first = TRUE and second = FALSE.
                        return (firstValue == false || secondValue == true);
                    }
                } else if (firstOperand.getContent() instanceof IErr) {
                    if (secondOperand.getContent() instanceof IErr) {
                        return ((IErr) firstOperand.getContent()).getValue() <= ((IErr) secondOperand
                                .getContent()).getValue();
                    }
                } else if (secondOperand.getContent() instanceof String) {
                    return CVApplication.getCollator().compare(firstOperand.getKey(),
                                                               secondOperand.getKey()) <= 0;
                }
                return false;
            }
            // The begins-with, contains and ends-with operators all use the same wildcard match,
            // so the first operand's key must already carry the wildcards that give each its
            // meaning.
            case 7: // bw
            case 11: // ib
            case 9: // ew
            {
                if (secondOperand.getContent() instanceof String) {
                    return match(secondOperand.getKey(), firstOperand.getKey());
                }
                return false;
            }
            // The negated text operators return the inverse match, and non-string content counts
            // as passing.
            case 8: // bnw
            case 12: // nib
            case 10: // new
            {
                if (secondOperand.getContent() instanceof String) {
                    return !match(secondOperand.getKey(), firstOperand.getKey());
                }
                return true;
            }
        }
        return false;
    }

    /** Returns the single-column range of the given range shifted by the specified column index. */
    private static CVRange getRange(CVRange range, int index) {
        // Example: a range B2:E20 has first column 1, so index 2 gives column 3 (D), rows 2 to 20.
        int col = range.getCol1() + index;
        return new CVRange(range.getRow1(), col, range.getRow2(), col);
    }

    /**
     * Recomputes state for this filter's column within the given range, doing nothing unless the
     * filter is active and has a first condition.
     */
    public void refilter(CVRange range) {
        // Top-ten options alone do not enter this branch, so they leave state unchanged.
        if (isActive() && firstCondition != null) {
            CVRange filterRange = getRange(range);

            if (secondCondition != null) {
                Object firstOperand1 = firstCondition.getOperand();
                byte operator1 = firstCondition.getOperator();

                Object firstOperand2 = secondCondition.getOperand();
                byte operator2 = secondCondition.getOperator();

                CVSheet sheet = this.filterManager.getSheet();
                boolean firstResult;
                boolean secondResult;
                int diff = 0;
                // Row i is handled at slot diff = i - (row1 + 1), so the header row at row1 is
                // skipped. If the column has more data rows than state has slots, the write throws
                // ArrayIndexOutOfBoundsException, which is why increaseState exists.
                for (int i = filterRange.getRow1() + 1; i <= filterRange.getRow2(); i++, diff++) {
                    Object cellValue1 = getFilterItem(sheet, i, filterRange.getCol1());
                    Object cellValue2 = getFilterItem(sheet, i, filterRange.getCol1());

                    firstResult = evaluate(firstOperand1, cellValue1, operator1);
                    secondResult = evaluate(firstOperand2, cellValue2, operator2);

                    boolean result;
                    // The two results are joined with AND or OR according to andJoin. This path
                    // overwrites each slot, so rows can become visible again.
                    if (this.andJoin) {
                        result = firstResult && secondResult;
                    } else {
                        result = (firstResult == true || secondResult == true);
                    }

                    if (result) {
                        state[diff] = true;
                    } else {
                        state[diff] = false;
                    }
                }
            } else {
                Object firstOperand = firstCondition.getOperand();
                byte operator = firstCondition.getOperator();

                CVSheet sheet = this.filterManager.getSheet();

                int diff = 0;
                for (int i = filterRange.getRow1() + 1; i <= filterRange.getRow2(); i++, diff++) {
                    Object cellValue = getFilterItem(sheet, i, filterRange.getCol1());

                    // In the single-condition path, slots are only ever set to false here, so rows
                    // hidden earlier stay hidden until clear or another writer resets them.
                    if (firstOperand == BLANKS) {
                        if (cellValue != null) {
                            state[diff] = false;
                        }
                    } else if (firstOperand == NON_BLANKS) {
                        if (cellValue == null) {
                            state[diff] = false;
                        }
                    } else {
                        if (!evaluate(firstOperand, cellValue, operator)) {
                            state[diff] = false;
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the live array rather than a copy, so callers see later changes and may change it.
     */
    final boolean[] getState() {
        return this.state;
    }

    private static CVFilterCondition createCondition(Object operand, byte type) {
        return new CVFilterCondition(operand, type);
    }

    /** Method clears AutoFilter, so it will not be active anymore */
    public final void clear() {
        // An inactive filter, including one whose shape is hidden, is left untouched and does not
        // trigger a manager refresh.
        if (isActive()) {
            // After this reset, andJoin and isSimpleEqual keep their old values.
            Arrays.fill(state, true);
            firstCondition = null;
            secondCondition = null;
            top10Options = null;

            // The manager refreshes only after the state is reset and the criteria are dropped, so
            // it sees the filter as inactive.
            this.filterManager.refresh();
        }
    }

    /**
     * Method returns information if there are two conditions to check for this AutoFilter or not.
     * If returned value is true conditions are joined using AND, or using OR otherwise.
     * @return true if there are two conditions joined using AND
     */
    public final boolean isAndJoin() {
        return this.andJoin;
    }

    /**
     * Method sets condition to use AND (if true) or OR (if false) for joining two conditions.
     * @param in true if you want to join two conditions using AND, false if you want to join two conditions using OR
     */
    public final void setAndJoin(boolean in) {
        this.andJoin = in;
    }

    /**
     * sets shape for AutoFilter
     */
    public final void setShape(CVHostControlShape shape) {
        this.shape = shape;
    }

    public final CVHostControlShape getShape() {
        return this.shape;
    }

    @Override
    public Object clone() {
        // The manager builds the copy with the same column index and size. The shape is not
        // carried over, so the copy's activity does not depend on visibility until setShape is
        // called.
        CVAutoFilter filter = this.filterManager.createAutoFilter(index, state.length);

        filter.isSimpleEqual = this.isSimpleEqual;
        for (int i = 0; i < state.length; i++) {
            filter.state[i] = this.state[i];
        }
        // The top-ten options are cloned, while setCondition below builds new condition objects
        // that still refer to the same operand objects.
        filter.top10Options = (this.top10Options != null? (CVTop10Options) this.top10Options.clone() : null);

        CVFilterCondition first = this.firstCondition;
        CVFilterCondition second = this.secondCondition;

        // A second condition is copied only together with a first one. A lone second condition
        // would be lost.
        if ((first != null) && (second != null)) {
            filter.setCondition(first.getOperand(), first.getOperator(), this.andJoin, second
                    .getOperand(), second.getOperator());
        } else if (first != null) {
            filter.setCondition(first.getOperand(), first.getOperator());
        }
        filter.listCount = this.listCount;
        return filter;
    }

    /**
     * Returns null for an empty cell, which evaluate treats as a blank. Otherwise it returns the
     * trimmed display text as the key and typed content, checked as numeric, then logical, then
     * error, and text last.
     */
    private static FilterItem getFilterItem(CVSheet sheet, int nRow, int nCol) {
        FilterItem result;
        if (sheet.isEmptyCell(nRow, nCol)) {
            result = null;
        } else {
            String displaying = sheet.getDisplayString(nRow, nCol).trim();
            // A cell that displays nothing, such as a formula returning "", gets a placeholder key
            // so that it does not compare equal to a real blank or empty text.
            if (displaying.isEmpty()) {
                // replace an empty display string with a placeholder of '#' characters
                // Example: $A$1="" <-- it is the same result of =IF(TRUE, "", "A")
                displaying = "####################################################################################################################";
            }
            Object content;
            if (sheet.isCellNumeric(nRow, nCol)) {
                double dValue = sheet.getCellNumericData(nRow, nCol);
                content = Double.valueOf(dValue);
            } else if (sheet.isCellLogical(nRow, nCol)) {
                boolean bValue = sheet.getCellLogicalData(nRow, nCol);
                content = Boolean.valueOf(bValue);
            } else if (sheet.isCellError(nRow, nCol)) {
                byte errorType = sheet.getCellErrorData(nRow, nCol);
                content = CVErr.getErr(errorType);
            } else {
                // text string
                if (displaying.startsWith("'")) {
                    displaying = displaying.substring(1);
                }
                content = displaying;
            }

            result = new FilterItem(displaying, content);
        }

        return result;
    }

    /** Increases state array to specified value */
    final void increaseState(int size) {
        // The new size must be at least the current length, or System.arraycopy throws an
        // IndexOutOfBoundsException. Added slots start visible.
        boolean[] newState = new boolean[size];
        System.arraycopy(this.state, 0, newState, 0, this.state.length);

        for (int i = state.length; i < newState.length; i++) {
            newState[i] = true;
        }

        state = newState;
    }

    public final CVFilterCondition getFirstCondition() {
        return firstCondition;
    }

    public final CVFilterCondition getSecondCondition() {
        return secondCondition;
    }

    public final CVTop10Options getTop10Options() {
        return top10Options;
    }

    /**
     * Uses the stored index. Example: with index 0 the result is the range's first column.
     */
    public final CVRange getRange(CVRange range) {
        return getRange(range, this.index);
    }

    /**
     * getter of listCount
     */
    public final int getListCount() {
        return listCount;
    }

    /**
     * setter of listCount
     * @param listCount
     */
    public final void setListCount(int listCount) {
        this.listCount = listCount;
    }

    /**
     * Maps the first visible slot back to a sheet row: with the manager range starting at row 5,
     * state[0] false and state[1] true, it returns 5 + 1 + 1 = 7. It returns -1 when the filter is
     * inactive or every slot is hidden.
     */
    public final int getFilteredFirstRow() {
        if (isActive()) {
            CVRange range = getRange(this.filterManager.getRange(), this.index);

            for (int i = 0; i < state.length; i++) {
                if (state[i]) {
                    return range.getRow1() + 1 + i;
                }
            }
        }
        return -1;
    }

    public final boolean isSimpleEqual() {
        return isSimpleEqual;
    }

    public final boolean isVisible() {
        // Visibility means only that the shape is in the sheet's shape list. With no shape, this
        // asks the list for null.
        return (this.filterManager.getSheet().getShapeList().indexOf(this.shape) >= 0);
    }

    public final void setVisible(boolean visible) {
        IShapeList shapeList = this.filterManager.getSheet().getShapeList();
        // Membership is checked first, so showing twice adds the shape once and hiding an absent
        // shape does nothing.
        if (visible) {
            if (shapeList.indexOf(this.shape) == -1) {
                shapeList.add(this.shape);
            }
        } else {
            if (shapeList.indexOf(this.shape) >= 0) {
                shapeList.remove(this.shape);
            }
        }
    }

    public final void resetShapeBounds(CVRange rngFilter) {
        if (this.shape != null && rngFilter != null) {
            // The bounds span from the range's first row and column through the next row and the
            // column after col2, so the control covers the header cells of the given range. All
            // the interleaved values are zero.
            CVRCBounds bounds = new CVRCBounds(rngFilter.getRow1(), 0, rngFilter.getCol1(), 0,
                    rngFilter.getRow1() + 1, 0, rngFilter.getCol2() + 1, 0);

            this.shape.setBounds(new CVShapeBounds(bounds));
        }
    }

    public final void remove() {
        // Only detaches the shape from the sheet. The filter's criteria and state are left as they
        // are.
        this.filterManager.getSheet().getShapeList().remove(this.shape);
    }

    /**
     * Changing the index moves the column that getRange, refilter and getFilteredFirstRow use, but
     * does not resize or reset state.
     */
    public final void setIndex(int index) {
        this.index = index;
    }

}
