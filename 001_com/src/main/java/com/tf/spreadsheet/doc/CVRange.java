package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.formula.Classifiable;
import com.tf.spreadsheet.doc.formula.PtgManager;
import com.tf.spreadsheet.doc.util.CVRangeUtil;
import com.tf.spreadsheet.doc.util.CcObj;
import com.tf.spreadsheet.doc.util.IndexRange;

/**
 Range가 가져야하는 공통부분을 구현한 클래스 
 */
public class CVRange extends CcObj implements IMutableRange, Classifiable {

    /**
     *  first row(start)
     */
    int row1;

    /**
     *  first col(start)
     */
    short col1;

    /**
     *  last row(end)
     */
    int row2;

    /**
     *  last col(end)
     */
    short col2;

    private boolean row1Abs = false;
    private boolean row2Abs = false;
    private boolean col1Abs = false;
    private boolean col2Abs = false;

    protected byte classType;

    public CVRange() {
    }

    /**
     * The constructors do not normalize, so reversed rows or columns are kept as passed.
     */
    public CVRange(int row1, int col1, int row2, int col2) {
        this.row1 = row1;
        // Columns are stored as short, so values outside -32768..32767 wrap. For example, 32768 is
        // stored as -32768.
        this.col1 = (short) col1;
        this.row2 = row2;
        this.col2 = (short) col2;
    }

    public CVRange(boolean row1Abs, int row1, boolean col1Abs, int col1, boolean row2Abs, int row2, boolean col2Abs,
                   int col2) {
        this.row1 = row1;
        this.col1 = (short) col1;
        this.row2 = row2;
        this.col2 = (short) col2;
        this.row1Abs = row1Abs;
        this.row2Abs = row2Abs;
        this.col1Abs = col1Abs;
        this.col2Abs = col2Abs;
    }

    public CVRange(boolean rowAbs, int row, boolean colAbs, int col) {
        this(rowAbs, row, colAbs, col, rowAbs, row, colAbs, col);
    }

    public final IndexRange getRowRange() {
        return new IndexRange(row1, row2);
    }

    public final IndexRange getColRange() {
        return new IndexRange(col1, col2);
    }

    public final int getRow1() {
        return row1;
    }

    /**
     * Normalizes after assignment, so the value passed may end up in row2. For example, rows 2..5
     * followed by setRow1(7) gives 5..7.
     */
    public final void setRow1(int row1) {
        this.row1 = row1;
        this.normalizeRows();
    }

    /**
     * Leaves a reversed pair as given. isIllegal reports row2 < row1 afterwards.
     */
    public final void setRow1WithoutNormalize(int row1) {
        this.row1 = row1;
    }

    public final int getCol1() {
        return col1;
    }

    public final void setCol1(int col1) {
        this.col1 = (short) col1;
        this.normalizeCols();
    }

    public final void setCol1WithoutNormalize(int col1) {
        this.col1 = (short) col1;
    }

    public final int getRow2() {
        return row2;
    }

    public final void setRow2(int row2) {
        this.row2 = row2;
        this.normalizeRows();
    }

    public final void setRow2WithoutNormalize(int row2) {
        this.row2 = row2;
    }

    public final int getCol2() {
        return col2;
    }

    public final void setCol2(int col2) {
        this.col2 = (short) col2;
        this.normalizeCols();
    }

    public final void setCol2WithoutNormalize(int col2) {
        this.col2 = (short) col2;
    }

    public final void setRow2Abs(boolean row2Abs) {
        this.row2Abs = row2Abs;
    }

    public final void setCol2Abs(boolean col2Abs) {
        this.col2Abs = col2Abs;
    }

    /**
     Row1,Col1을 설정한다.Row1=Row2 , Col1=Col2로 설정한다.
     @param row1 row1, row2에 설정되는 값
     @param col1 col1, col2에 설정되는 값
     */
    public final void set(boolean row1Abs, int row1, boolean col1Abs, int col1) {
        this.row1 = row1;
        this.col1 = (short) col1;
        this.row2 = this.row1;
        this.col2 = this.col1;

        this.row1Abs = row1Abs;
        this.row2Abs = row1Abs;
        this.col1Abs = col1Abs;
        this.col2Abs = col1Abs;
    }

    public final void set(int row1, int col1, int row2, int col2) {
        set(false, row1, false, col1, false, row2, false, col2);
    }

    public final void set(int row1, int col1) {
        set(false, row1, false, col1, false, row1, false, col1);
    }

    /**
     * Both pairs are normalized after assignment. Only the numbers are swapped; each absolute flag
     * stays with the end it was passed for.
     */
    public final void set(boolean row1Abs, int row1, boolean col1Abs, int col1, boolean row2Abs, int row2,
                          boolean col2Abs,
                          int col2) {
        this.row1 = row1;
        this.col1 = (short) col1;
        this.row2 = row2;
        this.col2 = (short) col2;

        this.row1Abs = row1Abs;
        this.row2Abs = row2Abs;
        this.col1Abs = col1Abs;
        this.col2Abs = col2Abs;
        this.normalizeRows();

        this.normalizeCols();
    }

    /**
     * Copies coordinates as they are, with no normalization. The absolute flags are the inverse of
     * the source's relative flags.
     */
    public final void set(IMutableRange range) {
        row1 = range.getRow1();
        col1 = (short) range.getCol1();
        row2 = range.getRow2();
        col2 = (short) range.getCol2();

        row1Abs = !range.isRow1Rel();
        row2Abs = !range.isRow2Rel();
        col1Abs = !range.isCol1Rel();
        col2Abs = !range.isCol2Rel();
    }

    public final void setRows(int row1, int row2) {
        this.setRows(false, row1, false, row2);
    }

    public final void setRows(boolean row1Abs, int row1, boolean row2Abs, int row2) {
        this.row1 = row1;
        this.row2 = row2;

        this.row1Abs = row1Abs;
        this.row2Abs = row2Abs;
        this.normalizeRows();
    }

    /**
     * Does not normalize, since both ends are equal; both flags are reset to relative.
     */
    public final void setRows(int row) {
        this.row1 = row;
        this.row2 = row;

        this.row1Abs = false;
        this.row2Abs = false;
    }

    public final void setCols(int col) {
        this.col1 = (short) col;
        this.col2 = (short) col;

        this.col1Abs = false;
        this.col2Abs = false;
    }

    public final void setCols(int col1, int col2) {
        this.setCols(false, col1, false, col2);
    }

    public final void setCols(boolean col1Abs, int col1, boolean col2Abs, int col2) {
        this.col1 = (short) col1;
        this.col2 = (short) col2;

        this.col1Abs = col1Abs;
        this.col2Abs = col2Abs;
        this.normalizeCols();
    }

    public final boolean isRow1Rel() {
        return !this.row1Abs;
    }

    public final boolean isCol1Rel() {
        return !this.col1Abs;
    }

    public final boolean isRow2Rel() {
        return !this.row2Abs;
    }

    public final boolean isCol2Rel() {
        return !this.col2Abs;
    }

    /**
     *  지정한 object가 몇개의 row를 가지고있는지 알려준다. ( 시작 row부터 끝 row를 포함한 갯수인가 )<BR>
     *  ex) Shape와 기준 Range가 같고, Shape가 2개의 row에 걸처있으면 2를 반환하는 식<br>
     *
     *  @return 지정한 객체가 가지고있는 row갯수 즉 , getRow2() - getRow1() + 1
     */
    public final int getRowCount() {
        // Inclusive count, so rows 2..5 gives 4. A reversed pair gives 0 or less.
        return (row2 - row1 + 1);
    }

    /**
     * col 갯수를 구한다
     */
    public final int getColCount() {
        return (col2 - col1 + 1);
    }

    /**
     *  기준 range의 top left와 겹치는 지 확인한다.
     *  @param row
     *  @param col
     */
    public final boolean isTopLeft(int row, int col) {
        return row1 == row && col1 == col;
    }

    /**
     *  한 객체가 Row를 포함하고 있는지 확인한다.( 범위가 기준 객체보다 넓거나 같아야 한다.)
     *
     *  @param range
     */
    public final boolean containsRow(CVRange range) {
        return containsRows(range.row1, range.row2);
    }

    /**
     *  한 객체가 Row를 포함하고 있는지 확인한다.( 범위가 기준 객체보다 넓거나 같아야 한다.)
     *
     *  @param row
     */
    public final boolean containsRow(int row) {
        return containsRows(row, row);
    }

    /**
     *  한 객체가 같은 Row Area를 포함하고 있는지 검사한다.
     *  @param row1
     *  @param row2
     */
    public final boolean containsRows(int row1, int row2) {
        // Inclusive on both ends, so equal bounds count as contained.
        return (this.row1 <= row1 && this.row2 >= row2);
    }

    /**
     *  한 객체가 Col을 포함하고 있는지 검사한다.
     *  @param range
     */
    public final boolean containsCol(CVRange range) {
        return containsCols(range.col1, range.col2);
    }

    /**
     *  한 객체가 Col을 포함하고 있는지 검사한다.
     *  @param col
     */
    public final boolean containsCol(int col) {
        return containsCols(col, col);
    }

    /**
     *  한 객체가 같은 Col Area를 포함하고 있는지 검사한다.
     *  @param col1
     *  @param col2
     */
    public final boolean containsCols(int col1, int col2) {
        return (this.col1 <= col1 && this.col2 >= col2);
    }

    /**
     *  Row가 완전히 일치하는지 검사한다.
     *  @param row1
     *  @param row2
     */
    public final boolean equalRows(int row1, int row2) {
        return (this.row1 == row1 && this.row2 == row2);
    }

    /**
     *  Col이 완전히 일치하는지 검사한다.
     *  @param col1
     *  @param col2
     */
    public final boolean equalCols(int col1, int col2) {
        return (this.col1 == col1 && this.col2 == col2);
    }

    /**
     * @param range row가 완전히 일치하는지 검사한다.
     */
    public final boolean equalRows(CVRange range) {
        return equalRows(range.row1, range.row2);
    }

    /**
     * @param range col이 완전히 일치하는지 검사한다.
     */
    public final boolean equalCols(CVRange range) {
        return equalCols(range.col1, range.col2);
    }

    /**
     *  row, col가 포함되는 지 검사한다.
     *
     *  @param row
     *  @param col
     */
    public final boolean contains(int row, int col) {
        return containsRows(row, row) && containsCols(col, col);
    }

    /**
     * @param range range가 range안에 포함되는지 검사한다.
     */
    public final boolean contains(CVRange range) {
        return contains(range.row1, range.col1, range.row2, range.col2);
    }

    /**
     *  해당 Range가 완전히 포함되는지 검사한다.
     *
     *  @param row1
     *  @param col1
     *  @param row2
     *  @param col2
     *
     *  @return 완전히 포함된다면 true
     */
    public final boolean contains(int row1, int col1, int row2, int col2) {
        // Checks both corners. Against a normalized range this equals full containment.
        return contains(row1, col1) && contains(row2, col2);
    }

    /**
     * 두 Range가 교차하는 지 검사한다.
     */
    public final boolean intersects(IRange range) {
        CVRange n = new CVRange(0, 0, 0, 0);
        short _col1 = getCol1() <= range.getCol1() ? (short) range.getCol1() : (short) getCol1();
        short _col2 = getCol2() >= range.getCol2() ? (short) range.getCol2() : (short) getCol2();
        int _row1 = getRow1() <= range.getRow1() ? range.getRow1() : getRow1();
        int _row2 = getRow2() >= range.getRow2() ? range.getRow2() : getRow2();

        n.col1 = _col1;
        n.col2 = _col2;
        n.row1 = _row1;
        n.row2 = _row2;

        // Clamps to the overlapping part on each axis. For example, rows 1..5 and 3..8 give 3..5,
        // which is non-empty.
        return (_row1 <= _row2 && _col1 <= _col2);
    }

    public final boolean intersects(CVRange range) {
        CVRange n = new CVRange(0, 0, 0, 0);
        n.intersect(this, range);

        return (n.row1 <= n.row2 && n.col1 <= n.col2);
    }

    public final boolean intersectsForCutPasteRow(CVRange range) {
        // True when range spans all of this range's rows, overlaps its columns, and sticks out
        // past at least one column edge. For example, this rows 2..3 cols 2..4 and range rows 1..5
        // cols 3..6 gives true.
        return range.containsRow(this) && (intersectCols(range.col1, range.col2) && (range.col1 < col1 || range.col2 > col2));
    }

    public final boolean intersectsForCutPasteCol(CVRange range) {
        return range.containsCol(this) && (intersectRows(range.row1, range.row2) && (range.row1 < row1 || range.row2 > row2));
    }

    /**
     *  겹치는 부분이 있는지 검사한다.
     *
     *  @param row1
     *  @param col1
     *  @param row2
     *  @param col2
     */
    public final boolean intersects(int row1, int col1, int row2, int col2) {
        return (intersectRows(row1, row2) && intersectCols(col1, col2));
    }

    /**
     * Range의 row가 겹치는 지 검사한다.
     *
     * @param row1
     * @param row2
     */
    public final boolean intersectRows(int row1, int row2) {
        // Inclusive, so ranges that share a single edge row intersect.
        return (this.row1 <= row2 && this.row2 >= row1);
    }

    /**
     * Range의 col이 겹치는 지 검사한다.
     *
     * @param col1
     * @param col2
     */
    public final boolean intersectCols(int col1, int col2) {
        return (this.col1 <= col2 && this.col2 >= col1);
    }

    /**
     *  두 Range가 겹치되 전부 포함하는게 아닌지 확인한다. (부분 겹침)
     */
    public final boolean isIntersectedPatiallyWith(CVRange range) {
        // Partial overlap: the ranges overlap, but they are not equal and neither contains the
        // other.
        return (intersects(range) ? (!equals(range) && !contains(range) && !range.contains(this)) : false);
    }

    /**
     * 현재 range가 Virtual Entire Column형태인지 검사한다.
     *
     */
    public final boolean isVirtualEntireCol(ISheetBounds bounds) {
        // Reaches the last row but starts below row 0 and no lower than maxRow/2 + 1. For example,
        // with maxRow 99 the start must be 1..50.
        return row1 != 0 && row2 == bounds.getMaxRow() && row1 <= bounds.getMaxRow() / 2 + 1;
    }

    /**
     * 현재 range가 Entire Column형태인지 검사한다.
     *
     *
     */
    public final boolean isEntireCol(ISheetBounds bounds) {
        return row1 == 0 && row2 == bounds.getMaxRow();
    }

    /**
     * 현재 range가 Entire Row 형태인지 검사한다.
     *
     */
    public final boolean isEntireRow(ISheetBounds bounds) {
        return col1 == 0 && col2 == bounds.getMaxCol();
    }

    public final boolean isWholeSheet(ISheetBounds bounds) {
        return isEntireCol(bounds) & isEntireRow(bounds);
    }

    public final boolean isToChangeWorkSheetProperty(ISheetBounds bounds) {

        // True for the whole sheet, or when either axis runs to its last index and starts in its
        // first half. For example, with maxCol 15, col1 must be at most 7.
        return isWholeSheet(bounds)
               || (col1 <= bounds.getMaxCol() / 2 && col2 == bounds.getMaxCol())
               || (row1 <= bounds.getMaxRow() / 2 && row2 == bounds.getMaxRow());
    }

    public final boolean isSingleRow() {
        return row1 == row2;
    }

    public final boolean isSingleCol() {
        return col1 == col2;
    }

    public boolean isSingleCell() {
        return isSingleRow() && isSingleCol();
    }

    /**
     * Row1과 Row2가 대소에 맞지 않은 값(Row1>Row2)에 대하여 정상적인 값으로 swap 한다.
     */
    private void normalizeRows() {
        if (this.row1 > this.row2) {
            int tmp = this.row1;
            this.row1 = this.row2;
            this.row2 = tmp;
        }
    }

    /**
     * Col1과 Col2가 대소에 맞지 않은 값(Col1>Col2)에 대하여 정상적인 값으로 swap 한다.
     */
    private void normalizeCols() {
        if (this.col1 > this.col2) {
            short tmp = this.col1;
            this.col1 = this.col2;
            this.col2 = tmp;
        }
    }

    /**
     * range1와 range2의 intersect 영역을 새로운 range로 한다
     */
    public final void intersect(CVRange range1, CVRange range2) {
        // Each edge takes the tighter bound, and is absolute only if both inputs are absolute at
        // that edge. When the inputs do not overlap, the result is reversed (row1 > row2 or col1 >
        // col2), which is what intersects(CVRange) tests for.
        this.col1 = range1.col1 > range2.col1 ? range1.col1 : range2.col1;
        this.col1Abs = !range1.isCol1Rel() && !range2.isCol1Rel();

        this.col2 = range1.col2 < range2.col2 ? range1.col2 : range2.col2;
        this.col2Abs = !range1.isCol2Rel() && !range2.isCol2Rel();

        this.row1 = range1.row1 > range2.row1 ? range1.row1 : range2.row1;
        this.row1Abs = !range1.isRow1Rel() && !range2.isRow1Rel();

        this.row2 = range1.row2 < range2.row2 ? range1.row2 : range2.row2;
        this.row2Abs = !range1.isRow2Rel() && !range2.isRow2Rel();
    }

    public CVRange clone() {
        return new CVRange(!isRow1Rel(), row1, !isCol1Rel(), col1, !isRow2Rel(),
                           row2, !isCol2Rel(), col2);
    }

    /**
     * Compares coordinates only; absolute flags and classType are ignored.
     */
    public boolean equals(Object o) {
        boolean result = false;
        if (o instanceof CVRange) {
            CVRange r = (CVRange) o;
            result = equalRows(r) && equalCols(r);
        }
        return result;
    }

    public final void union(CVRange range) {
        // Each setter normalizes, but with normalized inputs min/max keep start ≤ end, so no swap
        // occurs.
        this.setRow1(Math.min(row1, range.row1));
        this.setCol1(Math.min(col1, range.col1));
        this.setRow2(Math.max(row2, range.row2));
        this.setCol2(Math.max(col2, range.col2));
    }

    /**
     * Keeps size and absolute flags. For example, a 3x2 range moved to (10,4) becomes rows 10..12,
     * cols 4..5.
     */
    public final void moveTo(int row, int col) {
        int rows = getRowCount();
        int cols = getColCount();

        set(!isRow1Rel(), row, !isCol1Rel(), col, !isRow2Rel(), row + rows - 1, !isCol2Rel(), col + cols - 1);
    }

    /**
     * Goes through set(int,int,int,int), so all four absolute flags become relative.
     */
    public final void moveBy(int rows, int cols) {
        set(row1 + rows, col1 + cols, row2 + rows, col2 + cols);
    }

    public final boolean isOutOfBound(ISheetBounds sheetBound) {
        return CVRangeUtil.isOutOfBound(this, sheetBound);
    }

    /**
     * Reports out-of-bound ranges and also reversed ranges left by the WithoutNormalize setters or
     * constructors.
     */
    public final boolean isIllegal(ISheetBounds sheetBound) {
        //range error를 검사한다.
        if (CVRangeUtil.isOutOfBound(this, sheetBound)) {
            return true;
        }
        //ex) D3:A3처럼 시작과 끝이 뒤집힌 경우
        return row2 < row1 || col2 < col1;
    }

    /**
     * Clamps each edge on its own; the setters still swap a pair that ends up reversed.
     */
    public final void validate(ISheetBounds sheetBound) {
        if (row1 < 0) {
            setRow1(0);
        }
        if (sheetBound.getMaxRow() < row2) {
            setRow2(sheetBound.getMaxRow());
        }

        if (col1 < 0) {
            setCol1(0);
        }
        if (sheetBound.getMaxCol() < col2) {
            setCol2(sheetBound.getMaxCol());
        }
    }

    public String toString() {
        return ("[Range]"
                + RangeUnparser.getRangeString(BigSheetBounds.INSTANCE, this, false, 0, 0));
    }

    /**
     * range 중 sheet의 first row보다 앞쪽 부분을 반환한다.
     * 시작이 first row보다 앞이 아닌 경우에는 null이다.
     *
     * @param asheet 기준 row를 가진 sheet
     * @return first row 이전 부분의 range
     */
    public final CVRange extractRangeBeneathTopRow(ASheet asheet) {
        // The part above the sheet's first row, returned with all edges absolute. For example,
        // with firstRow 10, rows 5..20 gives 5..9; null when the range starts at or after
        // firstRow.
        if (row1 < asheet.getFirstRow()) {
            if (row2 < asheet.getFirstRow()) {
                return clone();
            } else {
                return new CVRange(true, row1,
                                   true, col1,
                                   true, asheet.getFirstRow() - 1,
                                   true, col2);
            }
        }

        return null;
    }

    /**
     * The part clipped to firstRow..lastRow; null when there is no overlap. For example, with
     * first 10 and last 20, rows 5..30 gives 10..20. An unclipped result is a clone and keeps the
     * original flags.
     */
    public final CVRange extractRangeBetweenTopRowAndLastRow(ASheet asheet) {
        if (row1 < asheet.getFirstRow()) {
            if (row2 < asheet.getFirstRow()) {
                return null;
            } else {
                if (asheet.getFirstRow() <= row2 && row2 <= asheet.getLastRow()) {
                    return new CVRange(true, asheet.getFirstRow(),
                                       true, col1,
                                       true, row2,
                                       true, col2);
                }
                return new CVRange(true, asheet.getFirstRow(),
                                   true, col1,
                                   true, asheet.getLastRow(),
                                   true, col2);
            }
        } else {
            if (asheet.getFirstRow() <= row1 && row1 <= asheet.getLastRow()) {
                return row2 <= asheet.getLastRow() ? clone() : new CVRange(true, row1,
                                                                           true, col1,
                                                                           true, asheet.getLastRow(),
                                                                           true, col2);
            }
            return null;
        }
    }

    /**
     * The part below lastRow. For example, with lastRow 20, rows 5..30 gives 21..30. Returns null
     * when the range ends by lastRow, and the whole clone when it starts after it.
     */
    public final CVRange extractRangeAboveLastRow(ASheet asheet) {
        if (row1 <= asheet.getLastRow()) {
            return row2 <= asheet.getLastRow() ? null : new CVRange(true, asheet.getLastRow() + 1,
                                                                    true, col1,
                                                                    true, row2,
                                                                    true, col2);
        }
        return clone();
    }

    public IRange getRange(ImmutableRangeFactory rangeFactory) {
        return isSingleCell() ? rangeFactory.create(row1, col1) : rangeFactory.create(row1, col1, row2, col2);
    }

    /**
     * Sets the class bits from type; the type is only adopted when no class type is set yet (0).
     * Because byte is signed, types 0x80..0xFF are negative and fall through to reference.
     */
    public void setClassType(byte type) {
        if (classType == 0) {
            this.initClassType(type);
        }

        // 0x60: array, 0x40: value, 그 외: reference
        if ((type - 96) >= 0) {
            toArray();
        } else if ((type - 64) >= 0) {
            toValue();
        } else {
            toReference();
        }
    }

    /**
     * A refType that PtgManager recognizes as an area or ref token is kept as is. Anything else
     * falls back to a fixed code chosen by whether this is a single cell.
     */
    protected void initClassType(byte refType) {
        if (PtgManager.isPtgArea(refType) || PtgManager.isPtgRef(refType)
            || PtgManager.isPtgAreaN(refType) || PtgManager.isPtgRefN(refType)) {
            this.classType = refType;
        } else {
            if (isSingleCell()) {
                this.classType = 36;
            } else {
                this.classType = 37;
            }
        }
    }

    /**
     * 해당 타입을 array 타입으로 바꾸어준다.
     *
     */
    public void toArray() {
        //array: 3*0x20 = 0x60
        byte mask = 0x60;
        // Only the two class bits (mask 0x60) are replaced and all other bits are kept, e.g. 0x24
        // becomes 0x64.
        classType = (byte) ((classType & ~mask) | 0x60);

    }

    /**
     * 해당 타입을 value 타입으로 바꾸어준다.
     *
     */
    public void toValue() {
        //value:2*0x20 = 0x40
        byte mask = 0x60;
        classType = (byte) ((classType & ~mask) | 0x40);
    }

    /**
     * 해당 타입을 reference 타입으로 바꾸어준다.
     *
     */
    public void toReference() {
        //reference:1*0x20 = 0x20
        byte mask = 0x60;
        classType = (byte) ((classType & ~mask) | 0x20);
    }

    /**
     * reference형식이면 true, 그렇지 않으면 false를 리턴한다.
     *
     * @return 현재의 클래스 타입이 reference형식이면 true, 그렇지 않으면 false를 리턴한다.
     */
    public boolean isReference() {
        // The class is read from bits 0x60 alone. A value with both bits clear (such as an
        // uninitialized 0) is not reference, value or array.
        return (classType & 0x60) == 0x20;
    }

    /**
     * value형식이면 true, 그렇지 않으면 false를 리턴한다.
     *
     * @return 현재의 클래스 타입이 value형식이면 true, 그렇지 않으면 false를 리턴한다.
     */
    public boolean isValue() {
        return (classType & 0x60) == 0x40;
    }

    /**
     * array형식이면 true, 그렇지 않으면 false를 리턴한다.
     *
     * @return 현재의 클래스 타입이 array형식이면 true, 그렇지 않으면 false를 리턴한다.
     */
    public boolean isArray() {
        return (classType & 0x60) == 0x60;
    }

    /**
     * 현재의 클래스 타입을 리턴한다.
     *
     * @return 현재의 타입을 리턴한다.
     */
    public byte getClassType() {
        return classType;
    }

    /**
     * 절대참조인지 여부를 리턴한다.
     * 시작행, 끝행, 시작열, 끝열이 모두 절대참조일 경우에만 true를 리턴한다.
     * @return 절대참조이면 true
     */
    public final boolean isAboluteReference() {
        return !this.isRow1Rel() && !this.isCol1Rel() && !this.isRow2Rel() && !this.isCol2Rel();
    }

    /**
     * 시작행, 끝행, 시작열, 끝열의 절대참조 여부를 모두 지정된 값으로 설정한다.
     * @param abs 절대참조이면 true
     */
    public final void setAbsoluteReference(boolean abs) {
        this.row1Abs = abs;
        this.row2Abs = abs;
        this.col1Abs = abs;
        this.col2Abs = abs;
    }
}
