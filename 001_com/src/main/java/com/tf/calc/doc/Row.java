package com.tf.calc.doc;

import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVRow;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.CVBlankCell;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.ICell;
import com.tf.spreadsheet.doc.util.IndexRange;

/**
 * 
 * ROW<br>
 * 수식, blank의 참조<br>
 */
public final class Row extends CVRow {

    /**
     * @param firstCol
     * @param lastCol
     * @param formatted
     */
    public Row(short firstCol, short lastCol, boolean formatted) {
        super(firstCol, lastCol, formatted);
    }

    /**
     * lastCol 대신 0 을 넘기고 capacity 정보를 함께 넘긴다.
     * 
     * @param firstCol
     * @param lastCol
     * @param formatted
     * @param capacity
     * @param capacityIncrement
     */
    public Row(short firstCol, short lastCol, boolean formatted, int capacity, int capacityIncrement) {
        // lastCol is passed as 0 regardless of the argument, so the given lastCol is ignored;
        // capacity and increment size the cell array.
        super(firstCol, (short) 0, formatted, capacity, capacityIncrement);
    }

    private Row(Row src) {
        super(src);
    }

    /**
     * @see com.tf.cvcalc.doc.CVRow#setCellData(com.tf.spreadsheet.doc.ABook, int, int, int, byte[], long, byte, short)
     */
    public final void setCellData(ABook book, int sheetIndex, int row, int column, byte[] formula, long result,
            byte type, short rowSpanCol) {
        ICell cell = get(column);
        if (cell.isFormulaCell()) {
            // The returned sheet is not used.
            book.getSheet(sheetIndex);
            cell.setCellData(book, formula, result, rowSpanCol);
        } else {
            set(column, new FormulaCell(book, sheetIndex, row, column, formula, result, type, rowSpanCol));
        }
    }

    /**
     * formula가 아닌 inline string을 세팅하는 경우에는 형식이 달라진다.
     * 
     * @param formula
     * @param result
     * @param type
     * @param rowSpanCol
     */
    public final void setCellData(ABook book, int sheetIndex, int row, int column, byte[] formula, String result, byte type, short rowSpanCol) {
        ICell cell = get(column);
        if (cell.isFormulaCell()) {
            book.getSheet(sheetIndex);
            cell.setCellData(book, formula, result, rowSpanCol);
        } else {
            set(column, new FormulaCell(book, sheetIndex, row, column, formula, result, type, rowSpanCol));
        }
    }

    /**
     * 특정 범위의 cell들을 지운다.
     * 
     * @param range
     */
    protected final void removeCellsInRange(CVRange range) {
        // The range is clipped to the row's used columns, so a range outside the row removes
        // nothing.
        int startIndex = Math.max(firstCol, range.getCol1());
        int lastIndex = Math.min(lastCol, range.getCol2());

        for (int para = startIndex; para <= lastIndex; para++) {
            final ICell cell = get(para);
            if (cell.isEmptyCell()) {
                continue;
            }
            set(para, null);
        }
        // shrink runs after the removals so the array shrinks to the cells that remain.
        shrink();
    }

    /**
     * 특정 범위의 cell들을 지운다. ignoreRange 에 포함된 column 의 cell은 지우지 않는다.
     * 
     * @param range
     * @param ignoreRange
     */
    protected final void removeCellsInRange(CVRange range, CVRange ignoreRange) {
        final int start = Math.max(firstCol, range.getCol1());
        final int end = Math.min(lastCol, range.getCol2());

        for (int para = start; para <= end; para++) {
            // A null ignoreRange means every column in the range is removed.
            if (ignoreRange != null && ignoreRange.containsCol(para)) {
                continue;
            }
            final ICell cell = get(para);
            if (cell.isEmptyCell()) {
                continue;
            }
            set(para, null);
        }
        shrink();
    }

    public final Object clone() {
        Row row = new Row(this);
        copy(row);
        return row;
    }

    public final void delete(IndexRange range) {
        delete(range.firstIndex, range.lastIndex);
    }

    public final void delete(int startNum, int lastNum) {
        // A delete that covers every cell empties the row.
        if (startNum <= firstCol && lastNum >= lastCol) {
            init();
        }

        // delete 범위가 row의 첫 cell 이전에서 시작할 때
        else if (startNum <= firstCol) {
            // 지우는 영역의 길이
            final int deleteLength = lastNum - startNum + 1;
            // 살아남는 영역이 존재하는 경우
            if (lastNum >= firstCol) {
                // 살아 남는 cell의 개수
                int remainLength = lastCol - lastNum;
                // Cells after lastNum move to the front. Example: firstCol 5, lastCol 10, delete
                // 3..7 keeps 3 cells (8..10), which become columns 3..5.
                copyObjList(lastNum - firstCol + 1, 0, remainLength, remainLength, remainLength);
                firstCol = (short) startNum;
            }
            // 살아 남는 영역이 존재하지 않으면
            else {
                // The deleted block lies wholly before the cells, so the row only shifts left by
                // its length.
                firstCol -= deleteLength;
            }
            lastCol = (short) (lastCol - deleteLength);
        }

        else if (startNum <= lastCol) {
            // 지워지는 길이
            int deleteLength = Math.min(lastCol, lastNum) - startNum + 1;

            // 삭제하고 남은 앞부분 영역의 길이
            int remainStartLen = startNum - firstCol;
            if (lastNum < lastCol) {
                int remainLastLen = lastCol - lastNum;
                // The front part before startNum and the tail after lastNum are joined. Example:
                // cols 2..9, delete 4..5 keeps 2 + 4 = 6 cells.
                copyObjList(0, 0, remainStartLen, lastNum - firstCol + 1, (remainStartLen + remainLastLen));
            } else {
                // The delete runs past lastCol, so only the front part remains.
                copyObjList(0, 0, remainStartLen, remainStartLen, remainStartLen);
            }

            // 마지막 col 재설정
            lastCol = (short) (lastCol - deleteLength);
        }
        shrink();
    }

    public final void insert(int startNum, int lastNum) {
        int insertLength = lastNum - startNum + 1;
        int oldObjSize = (lastCol - firstCol + 1);

        // 삽입 위치가 row의 첫 cell 이전이면
        // cell 들은 shift 되기만 하면 된다.
        if (startNum <= firstCol) {
            // An insert before the first cell only shifts column numbers; the array is untouched.
            firstCol = (short) (firstCol + insertLength);
            lastCol = (short) (lastCol + insertLength);
        }
        // 삽입 위치 뒤에 shift 되야하는 cell 이 존재한다.
        else if (startNum <= lastCol) {
            int remainStartLen = startNum - firstCol;
            // The array grows by insertLength, and the tail is copied to the end, leaving null
            // slots for the new columns.
            copyObjList(0, 0, remainStartLen, remainStartLen, oldObjSize + insertLength);
            lastCol = (short) (lastCol + insertLength);
        }
    }
    
    /**
     * Grows the array so it spans the requested columns, keeping each cell at its column offset.
     * lastCol is recomputed from the new array length.
     */
    private void ensureCapacity(int reqFirstCol, int reqLastCol) {
        if (this.firstCol > reqFirstCol || this.lastCol < reqLastCol) {
            int newFirstCol = Math.min(reqFirstCol, this.firstCol);
            int newLastCol = Math.max(this.lastCol, reqLastCol);
            ICell[] newObj = new ICell[(newLastCol - newFirstCol) + 1];
            System.arraycopy(cells, 0, newObj, firstCol - newFirstCol, cells.length);
            this.cells = newObj;
            this.firstCol = (short) newFirstCol;
            this.lastCol = (short) (this.firstCol + this.cells.length - 1);
        }
    }

    /**
     * @see com.tf.cvcalc.doc.CVRow#copyObjList(int, int, int, int, int)
     */
    protected final void copyObjList(int rowStartA, int rowStartB, int len, int rowStartC, int newObjSize) {

        ICell newCells[] = new ICell[newObjSize];
        System.arraycopy(cells, rowStartA, newCells, rowStartB, len);
        // The tail is copied to the end of the new array only if the first copy did not already
        // fill it and the source has cells left.
        if ((rowStartB + len != newCells.length) && (rowStartA + len != cells.length)) {
            System.arraycopy(cells, rowStartC, newCells, (newObjSize - (cells.length - rowStartC)),
                    (cells.length - rowStartC));
        }
        this.cells = newCells;
    }

    /**
     * range 범위의 cell 들을 clear 한다. range 가 row 전체이면 row 전체를 clear 한다.
     */
    public final CVRow clear(CVSheet sheet, int option, short format, IndexRange range) {
        boolean clearFormat = true;
        // Only a range of 0..maxCol counts as the whole row, and only then is the row's format
        // cleared.
        if (range.firstIndex != 0 || range.lastIndex != sheet.getMaxCol()) {
            clearFormat = false;
        }
        CVRow row = null;
        if (clearFormat) {
            row = clear(sheet, option, format);
        } else {
            row = clear(sheet.getBook(), option, format, range.firstIndex, range.lastIndex);
        }
        return row;
    }

    /**
     * row 의 cell 들을 clear 한다. format 도 지우는 경우 column format 범위까지 포함한다.
     */
    public final CVRow clear(CVSheet sheet, int option, short format) { 
        // Option bit 2 means formats are cleared too, so the span widens to column format ranges
        // when those are not clean.
        if ((option & 2) == 2
                && !sheet.getColInfoMgr().isClean(format)) {
            int start = Math.min(getFirstCol(), sheet.getColInfoMgr().getFirstCol());
            int last = Math.max(getLastCol(), sheet.getColInfoMgr().getLastCol());
            return clear(sheet.getBook(), option, format, start, last);
        } else {
            return clear(sheet.getBook(), option, format, getFirstCol(), getLastCol());
        }
    }

    /**
     * start 부터 last 까지의 cell 들을 clear 한다. row 가 default 상태가 되면 null 을 돌려준다.
     */
    private CVRow clear(CVBook newbook, int option, short format, int start, int last) {
        for (int para = start; para <= last; para++) {
            ICell cell = get(para);
            if (cell.isEmptyCell()) {
                // An empty cell gets a default blank cell only when formats are being cleared with
                // a non-zero format.
                if ((option & 2) == 2) {
                    if (format != 0) {
                        set(para, new CVBlankCell(newbook, (short) 0));
                    }
                }
            } else {
                set(para, cell.clear(newbook, option, format, false));
            }
        }
        
        shrink();

        // A row left in its default state returns null so the caller can drop it.
        if (isDefault(format)) {
            return null;
        } else {
            return this;
        }
    }

    public final void clearContents(CVBook book, ColFormatInfos cfis) {
        clearContents(book, cfis, firstCol, lastCol);
    }

    public final void clearContents(CVBook book, ColFormatInfos cfis, int startColIndex, int lastColIndex) {
        // RowInfo에 삽입된 column format정보를 유지하면서 cell들만 지운다. cell이 있는 경우 blank cell로 바꾼다.
        // cell정보가 cut된 이후 column, row에 적용되는 셀 범위를 판단해 새로운 CellFormat Index를 판단한다.

        int i1 = Math.max(startColIndex, firstCol);
        int i2 = Math.min(lastColIndex, lastCol);
        for (int i = i1; i <= i2; i++) {
            if (cells[i - firstCol] != null && !cells[i - firstCol].isBlankCell()) {
                // A formatted row uses its own format index; otherwise the column format for that
                // index applies.
                short cellFormatIndex = isFormatted()? getCellFormatIndex() : cfis.getCellFormatIndex(i);
                if (cells[i - firstCol].getCellFormatIndex() != cellFormatIndex) {
                    // A cell whose format differs from the inherited one becomes a blank cell
                    // holding its own format; otherwise it is removed.
                    cells[i - firstCol] = new CVBlankCell(book, cells[i - firstCol].getCellFormatIndex());
                } else {
                    cells[i - firstCol] = null;
                }
            }
        }
        shrink();
    }

    public final void clearFormats(CVBook book, short rowFormat, ColFormatInfos cfis, int startColIndex, int lastColIndex) {
        // format change 의 범위가 row 전체이면 row 의 format 을 clear 하고,
        // row 및 ColFormatInfo 의 전체 범위에 대해 작업한다.
        if ((lastColIndex - startColIndex) == book.getMaxCol()) {

            clear(rowFormat);
            // Defaulted 정보를 가지는 ColFormatInfos 인 경우
            if (cfis.isDefault()) {
                // ColFormatInfos 를 고려할 필요 없이 row 의 cell 범위만 처리한다.
                startColIndex = getFirstCol();
                lastColIndex = getLastCol();
            } else {
                int currentFirstCol = getFirstCol();
                int currentLastCol = getLastCol();
                startColIndex = Math.min(currentFirstCol, cfis.startCol);
                lastColIndex = Math.max(currentLastCol, cfis.getLastCol());
            }
        }

        // 내부 cell array 가 format id 를 가져야 하는 경우
        if (isFormatted()) {
            // The loop below writes every index in the range, so the array must cover it first.
            ensureCapacity(startColIndex, lastColIndex);
            for (int para = startColIndex; para <= lastColIndex; para++) {
                if (cells[para - this.firstCol] == null) {
                    // rich cell 이 범위에 포함되면 원래 format 정보를 잃어버릴 수 있기때문에
                    // 이를 억제한다.
                    if (getCellFormatIndex() != 0) {
                        cells[para - this.firstCol] = new CVBlankCell(book, (short) 0);
                    }
                } else {
                    cells[para - this.firstCol].setCellFormatIndex((short) 0);
                }
            }
        }
        // 내부 cell array 가 format id 를 갖지 못하는 경우
        else {
            // row 의 cell 범위와 ColFormatInfos 의 format 범위를 합쳐 처리 범위를 정한다.
            IndexRange bound = cfis.getCellFomratBounds(startColIndex, lastColIndex);
            // No column formats and an empty row (lastCol -1) leave nothing to clear beyond the
            // row option.
            if (bound == null && lastCol == -1) {
                option = 0;
                return;
            }
            if (bound == null) {
                startColIndex = Math.max(firstCol, startColIndex);
                lastColIndex = Math.min(lastCol, lastColIndex);
            } else {
                if (lastCol == -1) {
                    startColIndex = bound.firstIndex;
                    lastColIndex = bound.lastIndex;
                    ensureCapacity(startColIndex, lastColIndex);
                } else {
                    // The cell span is clipped to the row and then widened to the column format
                    // bounds.
                    int minFirstCol = Math.max(firstCol, startColIndex);
                    int maxLastCol = Math.min(lastCol, lastColIndex);
                    startColIndex = Math.min(minFirstCol, bound.firstIndex);
                    lastColIndex = Math.max(maxLastCol, bound.lastIndex);
                    ensureCapacity(startColIndex, lastColIndex);
                }
            }

            for (int i = startColIndex; i <= lastColIndex; i++) {
                if (cells[i - firstCol] == null) {
                    // cfis 에 해당 cell 의 cell format id 가 default 와 다르면
                    if (cfis.getCellFormatIndex(i) != 0) {
                        cells[i - firstCol] = new CVBlankCell(book, (short) 0);
                    }
                } else {
                    if (cells[i - firstCol].getCellFormatIndex() != 0) {
                        if (cells[i - firstCol].isBlankCell() && cfis.getCellFormatIndex(i) == 0) {
                            // blank cell 은 cellformat index 정보를 더 이상 갖지 않아도 되기 때문에
                            // null 로 둔다.
                            cells[i - firstCol] = null;
                        } else {
                            cells[i - firstCol].setCellFormatIndex((short) 0);
                        }
                    }
                }
            }
        }
        /* row 의 format option 을 초기화한다. */
        option = 0;

        // shrink() 수행시 row 의 부피가 작아지기 때문에 row 에 대한 다른 operation 들이
        // 유효하지 않다.
        shrink();
    }

    public final void clearAll(CVBook book, short rowFormat, ColFormatInfos cfis, int startColIndex, int lastColIndex) {
        // clear 범위가 row 전체이면 row 의 format 을 clear 하고,
        // row 및 ColFormatInfo 의 전체 범위에 대해 작업한다.
        if ((lastColIndex - startColIndex) == book.getMaxCol()) {
            clear(rowFormat);
            // Defaulted 정보를 가지는 ColFormatInfos 인 경우
            if (cfis.isDefault()) {
                // ColFormatInfos 를 고려할 필요 없이 row 의 cell 범위만 처리한다.
                startColIndex = getFirstCol();
                lastColIndex = getLastCol();
            } else {
                int currentFirstCol = getFirstCol();
                int currentLastCol = getLastCol();
                startColIndex = Math.min(currentFirstCol, cfis.startCol);
                lastColIndex = Math.max(currentLastCol, cfis.getLastCol());
            }
        }

        boolean clearRowInfo = false;
        // Row info is cleared when a row format is given or the row itself is formatted.
        if (rowFormat != 0 || isFormatted()) {
            clearRowInfo = true;
        }

        // clear 범위가 row 의 cell 범위와 겹치지 않고, row format 과 ColFormatInfos 정보도 없으면
        // 지울 것이 없다.
        if (lastColIndex < firstCol || startColIndex > lastCol) {
            if (cfis.isDefault() && !clearRowInfo) {
                return;
            }
        }

        // 내부 cell array 가 format id 를 가져야 하는 경우
        if (isFormatted()) {
            ensureCapacity(startColIndex, lastColIndex);
            for (int para = startColIndex; para <= lastColIndex; para++) {
                // A non-default row format is masked with explicit default blank cells; otherwise
                // the slot is cleared.
                if (getCellFormatIndex() != 0) {
                    cells[para - this.firstCol] = new CVBlankCell(book, (short) 0);
                } else {
                    cells[para - this.firstCol] = null;
                }
            }
        }
        // 내부 cell array 가 format id 를 갖지 못하는 경우
        else {
            // row 의 cell 범위와 ColFormatInfos 의 format 범위를 합쳐 처리 범위를 정한다.
            IndexRange bound = cfis.getCellFomratBounds(startColIndex, lastColIndex);
            if (bound == null && lastCol == -1)
                return;
            if (bound == null) {
                startColIndex = Math.max(firstCol, startColIndex);
                lastColIndex = Math.min(lastCol, lastColIndex);
            } else {
                if (lastCol == -1) {
                    startColIndex = bound.firstIndex;
                    lastColIndex = bound.lastIndex;
                    ensureCapacity(startColIndex, lastColIndex);
                } else {
                    int minFirstCol = Math.max(firstCol, startColIndex);
                    int maxLastCol = Math.min(lastCol, lastColIndex);
                    startColIndex = Math.min(minFirstCol, bound.firstIndex);
                    lastColIndex = Math.max(maxLastCol, bound.lastIndex);
                    ensureCapacity(startColIndex, lastColIndex);
                }
            }

            for (int i = startColIndex; i <= lastColIndex; i++) {
                if (cells[i - firstCol] == null) {
                    // cfis 에 해당 cell 의 cell format id 가 default 와 다르면
                    if (cfis.getCellFormatIndex(i) != 0) {
                        cells[i - firstCol] = new CVBlankCell(book, (short) 0);
                    }
                } else {
                    // A cell is removed where the column format is default; elsewhere a default
                    // blank cell overrides the column format.
                    if (cfis.getCellFormatIndex(i) == 0) {
                        cells[i - firstCol] = null;
                    } else {
                        cells[i - firstCol] = new CVBlankCell(book, (short) 0);
                    }
                }
            }
        }

        // shrink() 수행시 row 의 부피가 작아지기 때문에 row 에 대한 다른 operation 들이
        // 유효하지 않다.
        shrink();
    }

}
