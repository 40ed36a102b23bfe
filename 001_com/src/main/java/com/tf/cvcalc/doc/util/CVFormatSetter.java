/*
 * Applies a batch of formatting changes to ranges of one spreadsheet sheet: alignment, fill
 * pattern, protection, borders, number format, font and a pivot table button flag. Callers first
 * record the wanted changes through the set methods, each of which raises a group flag plus
 * per-attribute flags that stay raised for the object's life, and then call an update method.
 * updateRange sorts each range into a virtual entire-column, whole-sheet, entire-row,
 * entire-column or plain-block path, which writes new format indexes into column infos, row
 * records and cells. Each target inside the range has its format cloned, edited by updateFormat
 * and turned back into an index by the book's format manager. When borders change, the facing
 * border side of cells, rows or columns just outside the range is reset, and rows hidden under an
 * active auto filter are skipped.
 */
package com.tf.cvcalc.doc.util;

import com.tf.cvcalc.doc.CVAutoFilterManager;
import com.tf.cvcalc.doc.CVColInfoMgr;
import com.tf.cvcalc.doc.CVRow;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.CVBlankCell;
import com.tf.spreadsheet.doc.CVColInfo;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVSelection;
import com.tf.spreadsheet.doc.CVUnicodeString;
import com.tf.spreadsheet.doc.ICell;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFontMgr;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.CellFormatMgr;
import com.tf.spreadsheet.doc.format.ColorValues;
import com.tf.spreadsheet.doc.format.FontResourceManager;
import com.tf.spreadsheet.doc.format.FormatStrMgr;
import com.tf.spreadsheet.doc.format.InternalFormat;
import com.tf.spreadsheet.doc.text.Strun;

/**
 * Holds one recorded set of changes and replays them on every update call, so the same instance
 * can format several ranges in turn.
 */
public final class CVFormatSetter implements ColorValues, InternalFormat
{
    /**
     * Value written into each format's pivot table button setting when m_mdPivotTableButton is
     * true.
     */
    private boolean pivotTableButton;
    private CVSheet m_sheet = null;
    /**
     * Book-wide format pool; getIndexOf on it turns an edited CellFormat clone back into the index
     * that cells, rows and column infos store, cast to short.
     */
    private CellFormatMgr m_cellFormatMgr = null;
    private FormatStrMgr m_formatStrMgr = null;
    /**
     * Column info manager of the sheet; the entire-row path reads its first and last column to
     * widen the span of columns it visits in each row.
     */
    private CVColInfoMgr m_colInfos = null;
    /**
     * Group flag for alignment, raised by setAlignment or setIndentDiff; while it is false,
     * updateFormat touches no alignment field, even if the inner flags are true.
     */
    private boolean m_mdAlignment = false;
    private boolean m_mdHAlign = false, m_mdIndent = false, m_mdVAlign = false, m_mdWrap = false, m_mdMerged = false, m_mdShrink = false, m_mdRotate = false;
    private int m_hAlign = 0, m_vAlign = 0;
    /**
     * m_indent is an absolute indent; a nonzero m_diffIndent makes updateFormat add it to the
     * cell's current indent instead.
     */
    private byte m_indent = 0, m_diffIndent = 0;
    private boolean m_wrap = false, m_merged = false, m_shrink = false;
    private short m_rotate = 0;
    /**
     * m_mdPattern is the group flag set by setPattern; the other three pick which of fill color,
     * pattern color and pattern type are written.
     */
    private boolean m_mdPattern = false, m_mdFillColor = false, m_mdPatternColor = false, m_mdPatternType = false;
    private byte m_fillColor = 0, m_patternColor = 0, m_patternType = 0;
    /**
     * Group flag and inner flags for the locked and hidden protection bits.
     */
    private boolean m_mdProtect = false, m_mdLock, m_mdHide;
    private boolean m_lock = false, m_hide = false;
    /**
     * Border group flag; besides gating the border edits in updateFormat, it makes updateRange
     * reset the facing borders of neighbours outside the range.
     */
    private boolean m_mdBorder = false;
    // (left,top,right,bottom) use individually for single cell.
    // these properties are used like vertical & horizon for cell range.
    private boolean m_mdLeft, m_mdTop, m_mdRight, m_mdBottom, m_mdVertical, m_mdHorizon;
    /**
     * Colors and styles for the outer sides; they are used only on cells whose edge flag for that
     * side is true.
     */
    private byte m_leftColor = 0, m_leftStyle = 0, m_topColor = 0, m_topStyle = 0, m_rightColor = 0, m_rightStyle = 0, m_bottomColor = 0, m_bottomStyle = 0;
    /**
     * Vertical and horizontal values go on the inner sides between neighbouring cells of a range.
     */
    private byte m_verticalColor = 0, m_verticalStyle = 0, m_horizonColor = 0, m_horizonStyle = 0;
    /**
     * Diagonal settings are applied to every cell regardless of its position, but only inside the
     * border group.
     */
    private boolean m_mdDiag = false, m_mdDiagGrbit = false;
    private byte m_diagColor = 0, m_diagStyle = 0, m_diagGrbit = 0;
    /**
     * Per-side gates for resetting the border of the neighbour just outside the range; all four
     * default to true.
     */
    private boolean m_bUpdateLeftBounds = true, m_bUpdateTopBounds = true, m_bUpdateRightBounds = true, m_bUpdateBottomBounds = true;
    private boolean m_mdFormat = false;
    private short m_format = 0;
    /**
     * m_mdFont is the group flag for all font edits; the inner flags choose which font attributes
     * are copied.
     */
    private boolean m_mdFont = false, m_mdColor = false, m_mdName = false, m_mdSize = false, m_mdUnderline = false;
    private byte m_color = 0, m_underline = 0;
    private String m_name = null;
    private float m_size = 0F;
    /**
     * Zero means the absolute m_size is used; a positive value steps the size up and a negative
     * one steps it down.
     */
    private byte m_diffFontSize = 0;
    private boolean m_mdBold = false, m_bold = false, m_mdItalic = false, m_italic = false, m_mdStrike = false, m_strike = false;
    private boolean m_mdScript = false, m_super = false, m_sub = false;
    private boolean m_bUpdateBoundsBorder = true;
    private boolean m_mdPivotTableButton = false;

    private boolean plusminus = false;
    /**
     * When true, rows the sheet reports as hidden are skipped by every loop that walks rows.
     */
    private boolean ignoreHiddenRow;

    /**
     * Takes the book's format managers and the column info manager from the sheet once, so later
     * calls work against that sheet only.
     */
    public CVFormatSetter(CVSheet m_sheet)
    {
        this.m_sheet = m_sheet;
        // Hidden rows are skipped only while the sheet's auto filter is active; with no filter
        // manager the flag keeps its default of false.
        CVAutoFilterManager autoFilterManager = this.m_sheet.getAutoFilterManager();
        if (autoFilterManager != null) {
            ignoreHiddenRow = autoFilterManager.isActive(); 
        }
        ABook book = m_sheet.getBook();
        m_cellFormatMgr = book.m_CFormatMgr;
        m_formatStrMgr = book.m_FormatStrMgr;
        m_colInfos = m_sheet.getColInfoMgr();
    }

    /**
     * Formats the sheet's current selection with the recorded changes.
     */
    public final void updateSelRange()
    {
        updateSelRange(m_sheet.getSelection());
    }

    public final void updateSelRange(CVSelection sel)
    {
        updateRanges(sel.getRefs());
    }

    /**
     * Ranges are handled one after another in array order, so a cell covered by two overlapping
     * ranges is edited twice, which matters for relative indent changes.
     */
    public final void updateRanges(CVRange[] ranges)
    {
        for (int i = 0; i < ranges.length; i++) {
            updateRange(ranges[i]);
        }
    }

    /**
     * The branch checks run in order and the first match wins: virtual entire column, whole sheet,
     * entire row, entire column, and otherwise a plain block of cells.
     */
    public final void updateRange(CVRange ref)
    {
        // Columns are formatted from the range's first row downward, while the rows above keep the
        // look they have now.
        if (ref.isVirtualEntireCol(m_sheet)) {
            // the rows above the range's first row
            CVRange upperRef = new CVRange(0, ref.getCol1(), ref.getRow1()-1, ref.getCol2());
            // For a range of rows 5 to the last row in columns 2 to 3, upperRef covers rows 0 to 4
            // of the same columns; when the range starts at row 0, row2 is -1 and the loops below
            // run zero times.
            int row1 = upperRef.getRow1();
            int col1 = upperRef.getCol1();
            int row2 = upperRef.getRow2();
            int col2 = upperRef.getCol2();

            // Each empty cell above the range becomes a blank cell holding the index it resolves
            // to now, so it keeps that format once the column format is changed below.
            for (int row = row2; row >= row1; row--) {
                if (ignoreHiddenRow &&  m_sheet.isHiddenRow(row) ) {
                    continue;
                }
                for (int col = col2; col >= col1; col--) {
                    if (m_sheet.isCellEmpty(row, col)) {
                        m_sheet.setCellData(row, col, new CVBlankCell(m_sheet.getBook(), m_sheet.getCellFormatIndex(row, col)));
                    }
                }
            }
            
            // The neighbour border reset is run around the upper block as well.
            if (m_mdBorder) {
                updateOutlineBorderForCellRange(upperRef);
            }
            
            int firstCol = ref.getCol1(), lastCol = ref.getCol2();
            // The new column format starts from the sheet's default format and is edited with all
            // edge flags false, so it carries only the inner vertical and horizontal borders.
            CellFormat cellFormat = (CellFormat)m_sheet.getBook().m_CFormatMgr.get(m_sheet.getCellFormatIndex()).clone();
            updateFormat(cellFormat, false, false, false, false);
            short cellFormatIndex = (short)m_cellFormatMgr.getIndexOf(cellFormat);
            updateColFormatForWholeCols(firstCol, lastCol, cellFormatIndex);
            if (m_mdBorder) {
                updateBoundaryBorderForWholeCols(ref);
            }
            // Cells that already hold data in the range are then edited one by one.
            updateCellRangeForRest(ref);
        } else if (ref.isWholeSheet(m_sheet)) {
            // Only the sheet's used rows are walked; the columns come from the range.
            int firstRow = m_sheet.getFirstRow(), lastRow = m_sheet.getLastRow();
            int firstCol = ref.getCol1(), lastCol = ref.getCol2();

            CellFormat cellFormat = (CellFormat) m_sheet.getBook().m_CFormatMgr.get(m_sheet.getCellFormatIndex()).clone();
            updateFormat(cellFormat, false, false, false, false);
            short cellFormatIndex = (short)m_cellFormatMgr.getIndexOf(cellFormat);
            updateColFormatForWholeCols(firstCol, lastCol, cellFormatIndex);

            for (int row = lastRow; row >= firstRow; row--) {
                CVRow rowData = m_sheet.get(row);
                // Rows with no record get no row format or cell edits here; only existing,
                // non-filtered rows are touched.
                if ((ignoreHiddenRow && rowData != null && rowData.isHidden()) || rowData == null) {
                    continue;
                }
                // The row format gets the top edge only on the first used row and the bottom edge
                // only on the last used row.
                _updateRowFormatForWholeRows(row, row == firstRow, row == lastRow);
                for (int col = lastCol; col >= firstCol; col--) {
                    // Each cell takes its left and right edges from the range columns and its top
                    // and bottom edges from the sheet's row 0 and maximum row.
                    updateCellFormatForWholeCols(row, col, firstCol, lastCol);
                }
            }
            
            if (m_mdBorder) {
                updateBoundaryBorderForWholeCols(ref);
            }
            // After all rows and cells are done, the sheet-wide default index becomes the column
            // format computed above.
            m_sheet.setCellFormatIndex(cellFormatIndex);

            updateCellRangeForRest(ref);
        } else if (ref.isEntireRow(m_sheet)) {
            // Entire rows are handled by giving each row a new row format and then writing cells
            // only where a cell-level format is needed.
            int firstRow = ref.getRow1(), lastRow = ref.getRow2();

            for (int row = lastRow; row >= firstRow; row--) {
                if (ignoreHiddenRow && m_sheet.isHiddenRow(row) ) {
                    continue;
                }
                boolean isTop = (row == firstRow);
                boolean isBottom = (row == lastRow);
                // Whether the row existed is captured before _updateRowFormatForWholeRows, because
                // that call can create the row through newRow.
                boolean isNullRow = (m_sheet.get(row) == null);
                _updateRowFormatForWholeRows(row, isTop, isBottom);
                
                CVRow rowData = m_sheet.get(row);
                int firstCol, lastCol;
                // An empty or missing row spans only the columns that have column infos; otherwise
                // the span also covers the row's own cells.
                if (rowData == null || rowData.isEmpty()) {
                    firstCol = m_colInfos.getFirstCol();
                    lastCol = m_colInfos.getLastCol();
                } else {
                    firstCol = Math.min(m_colInfos.getFirstCol(), rowData.getFirstCol());
                    lastCol = Math.max(m_colInfos.getLastCol(), rowData.getLastCol());
                }

                for (int col = lastCol; col >= firstCol; col--) {
                    short cellFormatIndex = m_sheet.getCellFormatIndex(row, col);
                    CellFormat cellFormat;
                    // A cell with content is edited from its own format. An empty cell in an
                    // existing row, or under a column whose format index is 0, gets a cell only
                    // when borders change, starting from the row format. An empty cell in a
                    // missing row under a formatted column starts from that column's format.
                    if( m_sheet.get(row, col).isEmptyCell() == false ) {
                    	cellFormat = m_sheet.getCellFormat(cellFormatIndex);
                    }
                    else if (!isNullRow ||
                             m_sheet.getColFormatIndex(col) == 0) {
                        if (m_mdBorder) {
                            cellFormat = m_sheet.getRowFormat(row);
                        } else {
                            continue;
                        }
                    } else
                        cellFormat = m_sheet.getColFormat(col);

                    // can not have any effect on a merged cell range.
                    if (cellFormat.isMerged()) {
                        continue;
                    }

                    // Merged cells are skipped here; the merged areas are formatted as whole
                    // blocks at the end of updateRange.
                    cellFormat = (CellFormat)cellFormat.clone();
                    // The left and right edges apply only at column 0 and the sheet's maximum
                    // column, so the inner cells get the vertical border on both sides, just as
                    // the row format does.
                    updateFormat(cellFormat, (col == 0), isTop, (col == m_sheet.getMaxCol()), isBottom);
                    short newCellFormatIndex = (short)m_cellFormatMgr.getIndexOf(cellFormat);

                    // Only a changed index is written back through setCellData.
                    if (newCellFormatIndex == cellFormatIndex) {
                        ICell cell = m_sheet.getCell(row, col);
                        if (cell != null) {
                            cell.getType();
                        }
                    } else {
                        m_sheet.setCellData(row, col, newCellFormatIndex);
                    }
                }
            }

            // After the rows are formatted, the row directly above and the row directly below the
            // range have their facing border reset.
            if (m_mdBorder) {
                if (m_mdTop && m_bUpdateTopBounds) {
                    // For a range that starts at row 0 there is no row above, so this step does
                    // nothing.
                    int idxRow = ref.getRow1() - 1;
                    if (idxRow >= 0) {
                        // A row record is obtained through newRow so the reset can be stored as
                        // that row's format.
                        CVRow rowData = m_sheet.newRow(idxRow);
                        short rowFormatIndex = m_sheet.getRowFormatIndex(rowData);
                        CellFormat format = (CellFormat)m_sheet.getCellFormat(rowFormatIndex).clone();
                        // The row format's bottom side is reset to color 56 with style 0.
                        format.setBottomColor((byte) 56);
                        format.setBottomStyle((byte) 0);
                        short newRowFormatIndex = (short)m_cellFormatMgr.getIndexOf(format);
                        if (rowFormatIndex != newRowFormatIndex) {
                            rowData.setCellFormatIndex(newRowFormatIndex);
                            // The row is marked formatted only when its new index differs from the
                            // sheet's default index.
                            if (newRowFormatIndex != m_sheet.getCellFormatIndex()) {
                                rowData.setFormatted(true);
                            }
                        }

                        // Only the columns between the row's own first and last cell are visited;
                        // those cells carry their own formats and would not follow the row format.
                        int col1 = rowData.getFirstCol();
                        int col2 = rowData.getLastCol();
                        for (int col = col1; col <= col2; col++) {
                            short cellFormatIndex = m_sheet.getCellFormatIndex(idxRow, col);

                            CellFormat cellFormat = (CellFormat)m_sheet.getCellFormat(cellFormatIndex).clone();
                            cellFormat.setBottomColor((byte) 56);
                            cellFormat.setBottomStyle((byte) 0);
                            short newCellFormatIndex = (short)m_cellFormatMgr.getIndexOf(cellFormat);

                            // A missing cell is created through setCellData; an existing one has
                            // its index set directly.
                            if (newCellFormatIndex != cellFormatIndex) {
                                ICell cell = rowData.get(col);
                                if (cell == null) {
                                    m_sheet.setCellData(idxRow, col, newCellFormatIndex);
                                } else {
                                    cell.setCellFormatIndex(newCellFormatIndex);
                                }
                            }
                        }
                    }
                }

                // This mirrors the row-above step for the row below, resetting its top side, and
                // it is skipped when the range ends at the sheet's maximum row.
                if (m_mdBottom && m_bUpdateBottomBounds) {
                    int idxRow = ref.getRow2() + 1;
                    if (idxRow <=  m_sheet.getMaxRow()) {
                        CVRow rowData = m_sheet.newRow(idxRow);
                        short rowFormatIndex = m_sheet.getRowFormatIndex(rowData);
                        CellFormat format = (CellFormat)m_sheet.getCellFormat(rowFormatIndex).clone();
                        format.setTopColor((byte) 56);
                        format.setTopStyle((byte) 0);
                        short newRowFormatIndex = (short)m_cellFormatMgr.getIndexOf(format);
                        if (rowFormatIndex != newRowFormatIndex) {
                            rowData.setCellFormatIndex(newRowFormatIndex);
                            if (newRowFormatIndex != m_sheet.getCellFormatIndex()) {
                                rowData.setFormatted(true);
                            }
                        }

                        int col1 = rowData.getFirstCol();
                        int col2 = rowData.getLastCol();
                        for (int col = col1; col <= col2; col++) {
                            short cellFormatIndex = m_sheet.getCellFormatIndex(idxRow, col);

                            CellFormat cellFormat = (CellFormat)m_sheet.getCellFormat(cellFormatIndex).clone();
                            cellFormat.setTopColor((byte) 56);
                            cellFormat.setTopStyle((byte) 0);
                            short newCellFormatIndex = (short)m_cellFormatMgr.getIndexOf(cellFormat);

                            if (newCellFormatIndex != cellFormatIndex) {
                                ICell cell = rowData.get(col);
                                if (cell == null) {
                                    m_sheet.setCellData(idxRow, col, newCellFormatIndex);
                                } else {
                                    cell.setCellFormatIndex(newCellFormatIndex);
                                }
                            }
                        }
                    }
                }
            }

            // Cells that already hold data inside the rows are then edited one by one.
            updateCellRangeForRest(ref);
        } else if (ref.isEntireCol(m_sheet)) {
            // Entire columns follow the whole-sheet path but write no row formats and keep the
            // sheet's default index.
            int firstRow = m_sheet.getFirstRow(), lastRow = m_sheet.getLastRow();
            int firstCol = ref.getCol1(), lastCol = ref.getCol2();

            CellFormat cellFormat = (CellFormat)m_sheet.getBook().m_CFormatMgr.get(m_sheet.getCellFormatIndex()).clone();
            updateFormat(cellFormat, false, false, false, false);
            short cellFormatIndex = (short)m_cellFormatMgr.getIndexOf(cellFormat);
            updateColFormatForWholeCols(firstCol, lastCol, cellFormatIndex);

            for (int row = lastRow; row >= firstRow; row--) {
                CVRow rowData = m_sheet.get(row);
                if ((ignoreHiddenRow && rowData != null && rowData.isHidden()) || rowData == null) {
                    continue;
                }
                for (int col = lastCol; col >= firstCol; col--) {
                    updateCellFormatForWholeCols(row, col, firstCol, lastCol);
                }
            }
            if (m_mdBorder) {
                updateBoundaryBorderForWholeCols(ref);
            }

            updateCellRangeForRest(ref);
        } else {
            updateCellRange(ref);
        }

        // Merged areas lying wholly inside a large range are formatted as their own blocks, so
        // their borders follow the merged area's edges and not the cell positions inside it.
        if (ref.isWholeSheet(m_sheet) || ref.isEntireRow(m_sheet) || ref.isEntireCol(m_sheet)) {
            CVRange[] mergedRefs = m_sheet.getMergedCells().getContainedMergedCells(ref).getContainedRanges(ref);
            if (mergedRefs != null) {
                for (int i = 0; i < mergedRefs.length; i++) {
                    updateCellRange(mergedRefs[i]);
                }
            }
        }
    }

    /**
     * rowData may be null for a row without a record. A record is created through newRow only when
     * the format index changes, so rows left unchanged stay absent. Both edge flags for the sides
     * are false, so the row format gets the vertical border on both sides.
     */
    private void _updateRowFormatForWholeRows(int row, boolean isTopRow, boolean isBottomRow) {
        CVRow rowData = m_sheet.get(row);
        short rowFormatIndex = m_sheet.getRowFormatIndex(rowData);
        CellFormat cellFormat = (CellFormat)m_sheet.getCellFormat(rowFormatIndex).clone();
        updateFormat(cellFormat, false, isTopRow, false, isBottomRow);
        short newCellFormatIndex = (short)m_cellFormatMgr.getIndexOf(cellFormat);

        if (rowFormatIndex != newCellFormatIndex) {
            rowData = m_sheet.newRow(row);
            rowData.setCellFormatIndex(newCellFormatIndex);

            if (newCellFormatIndex != m_sheet.getCellFormatIndex()) {
                rowData.setFormatted(true);
            }
        }
    }

    /**
     * The column just left of the range has its right side reset, and the column just right of it
     * has its left side reset. This is done on the column info and on that column's cell in each
     * used row that is not filtered out.
     */
    private void updateBoundaryBorderForWholeCols(CVRange ref) {
        if (m_mdLeft && m_bUpdateLeftBounds) {
            // For a range starting at column 0 there is no left neighbour, so the reset is
            // skipped.
            int idxCol = ref.getCol1() - 1;
            if (idxCol >= 0) {
                CVColInfoMgr cim = m_sheet.getColInfoMgr();
                CVColInfo colInfo = cim.getColInfo(idxCol);
                short colFormatIndex =m_sheet.getColFormatIndex(colInfo);
                CellFormat format = (CellFormat)m_sheet.getCellFormat(colFormatIndex).clone();
                format.setRightColor((byte) 56);
                format.setRightStyle((byte) 0);
                short newColFormatIndex = (short)m_cellFormatMgr.getIndexOf(format);
                if (colFormatIndex != newColFormatIndex) {
                    colInfo.setCellFormatIndex(newColFormatIndex);
                }

                // Only used rows are visited, so rows outside the used area keep the column info's
                // format.
                int row1 = m_sheet.getFirstRow();
                int row2 = m_sheet.getLastRow();
                for (int row = row1; row <= row2; row++) {
                    if (ignoreHiddenRow && m_sheet.isHiddenRow(row) ) {
                        continue;
                    }
                    short cellFormatIndex = m_sheet.getCellFormatIndex(row, idxCol);

                    CellFormat cellFormat = (CellFormat)m_sheet.getCellFormat(cellFormatIndex).clone();
                    cellFormat.setRightColor((byte) 56);
                    cellFormat.setRightStyle((byte) 0);
                    short newCellFormatIndex = (short)m_cellFormatMgr.getIndexOf(cellFormat);

                    if (newCellFormatIndex != cellFormatIndex) {
                        m_sheet.setCellData(row, idxCol, newCellFormatIndex);
                    }
                }
            }
        }
        if (m_mdRight && m_bUpdateRightBounds) {
            int idxCol = ref.getCol2() + 1;
            // No right neighbour exists when the range ends at the sheet's maximum column.
            if (idxCol <= m_sheet.getMaxCol()) {
                CVColInfoMgr cim = m_sheet.getColInfoMgr();
                CVColInfo colInfo = cim.getColInfo(idxCol);
                short colFormatIndex = m_sheet.getColFormatIndex(colInfo);
                CellFormat format = (CellFormat)m_sheet.getCellFormat(colFormatIndex).clone();
                format.setLeftColor((byte) 56);
                format.setLeftStyle((byte) 0);
                short newColFormatIndex = (short)m_cellFormatMgr.getIndexOf(format);
                if (colFormatIndex != newColFormatIndex) {
                    colInfo.setCellFormatIndex(newColFormatIndex);
                }

                int row1 = m_sheet.getFirstRow();
                int row2 = m_sheet.getLastRow();
                for (int row = row1; row <= row2; row++) {
                   if (ignoreHiddenRow && m_sheet.isHiddenRow(row) ) {
                        continue;
                    }
                    short cellFormatIndex = m_sheet.getCellFormatIndex(row, idxCol);

                    CellFormat cellFormat = (CellFormat)m_sheet.getCellFormat(cellFormatIndex).clone();
                    cellFormat.setLeftColor((byte) 56);
                    cellFormat.setLeftStyle((byte) 0);
                    short newCellFormatIndex = (short)m_cellFormatMgr.getIndexOf(cellFormat);

                    if (newCellFormatIndex != cellFormatIndex) {
                        m_sheet.setCellData(row, idxCol, newCellFormatIndex);
                    }
                }
            }
        }
    }

    /**
     * Edits one cell inside a whole-column range. The left and right edges come from the range's
     * columns, and the top and bottom edges from the sheet's first and maximum rows. A cell is
     * written only when its index changes.
     */
    private void updateCellFormatForWholeCols(int row, int col, int firstCol, int lastCol) {
        short cellFormatIndex = m_sheet.getCellFormatIndex(row, col);
        CellFormat cellFormat = (CellFormat)m_sheet.getCellFormat(cellFormatIndex).clone();
        updateFormat(cellFormat, (col == firstCol), (row == 0), (col == lastCol), (row == m_sheet.getMaxRow()));
        short newCellFormatIndex = (short)m_cellFormatMgr.getIndexOf(cellFormat);

        if (cellFormatIndex != newCellFormatIndex) {
            m_sheet.setCellData(row, col, newCellFormatIndex);
        }
    }

    /**
     * Gives each column of firstCol..lastCol a column info carrying the new format. Existing infos
     * are split at the range borders and edited in place, with their edge flags, and gaps get new
     * infos of standard width holding newCellFormatIndex. Example: range 2..9 with infos [0..3]
     * and [6..6] becomes [0..1], [2..3] edited with the left edge, a new [4..5], [6..6] edited,
     * and a new [7..9].
     */
    private void updateColFormatForWholeCols(int firstCol, int lastCol, short newCellFormatIndex) {
        CVColInfoMgr cim = m_sheet.getColInfoMgr();

        // firstCol
        CVColInfo colInfo = cim.getColInfo(firstCol);
        // An info that starts before firstCol is split so the part inside the range can be edited
        // alone.
        if (colInfo != null && colInfo.getFirstIndex() < firstCol) {
            cim.split(firstCol);
        }

        // lastCol
        colInfo = cim.getColInfo(lastCol);
        // Splitting at lastCol + 1 keeps an info that runs past the range from being edited beyond
        // lastCol.
        if (colInfo != null && colInfo.getLastIndex() > lastCol) {
            cim.split(lastCol + 1);
        }

        int maxcol = cim.getLastCol();
        int startCol = firstCol;
        // The walk stops at the manager's last column, since past it getColInfo has nothing to
        // return.
        for (int col = firstCol; col <= lastCol && col <= maxcol; col++) {
            colInfo = cim.getColInfo(col);

            if (colInfo != null) {
                // A gap between startCol and this info is filled with a new info; the gap gets the
                // plain format, with no edge adjustments.
                if (colInfo.getFirstIndex() > startCol) {
                    cim.setColInfo(
                            new CVColInfo(startCol, colInfo.getFirstIndex() - 1, cim.getStandardColWidth(),
                                          (short) 0, newCellFormatIndex));
                }

                short cellFormatIndex = m_sheet.getColFormatIndex(colInfo);
                CellFormat cellFormat = (CellFormat)m_sheet.getCellFormat(cellFormatIndex).clone();
                // Left and right edges are set only for the infos that begin at firstCol or end at
                // lastCol; top and bottom are never set for columns.
                updateFormat(cellFormat, colInfo.getFirstIndex() == firstCol,
                    false, colInfo.getLastIndex() == lastCol, false);
                colInfo.setCellFormatIndex((short)m_cellFormatMgr.getIndexOf(cellFormat));

                // Jumping to the info's last index skips the columns it already covers; the loop's
                // increment then moves on to the next column.
                col = colInfo.getLastIndex();
                startCol = col + 1;
            }
        }

        // Columns past the last col info are not covered by the loop, so they get one col info here.
        if (startCol <= lastCol) {
            cim.setColInfo(
                new CVColInfo(startCol, lastCol, cim.getStandardColWidth(),
                    (short) 0, newCellFormatIndex));
        }
    }

    /**
     * Edits every cell of a plain block, then resets the facing borders of its neighbours when
     * borders change.
     */
    private final void updateCellRange(CVRange ref) {
        int row1 = ref.getRow1(), col1 = ref.getCol1();

        updateCellRange(row1, ref.getRow2(), col1, ref.getCol2());
        
        if (m_mdBorder) {
            updateOutlineBorderForCellRange(ref);
        }
    }

    /**
     * Edits each cell in the block from the bottom-right corner back to the top-left. Each cell's
     * edge flags come from its position in the block, and rich text runs in a cell are re-fonted
     * to match the new cell font.
     */
    private final void updateCellRange(int row1, int row2, int col1, int col2) {

        // Row storage is prepared for the rows being written before any cell is set.
        m_sheet.ensureCapacity(row1, row2);

        CellFont newDefaultFont = null;
        for (int row = row2; row >= row1; row--) {
            if (ignoreHiddenRow && m_sheet.isHiddenRow(row) ) {
                continue;
            }
            for (int col = col2; col >= col1; col--) {
                boolean isLeftCol = (col == col1);
                boolean isTopRow = (row == row1);
                boolean isRightCol = (col == col2);
                boolean isBottomRow = (row == row2);

                short idxCellFormat = m_sheet.getCellFormatIndex(row, col);

                CellFormat cellFormat = (CellFormat)m_sheet.getCellFormat(idxCellFormat).clone();
                updateFormat(cellFormat, isLeftCol, isTopRow, isRightCol, isBottomRow);
                short newCellFormatIndex = (short)m_cellFormatMgr.getIndexOf(cellFormat);
                if (newCellFormatIndex != idxCellFormat) {
                    m_sheet.setCellData(row, col, newCellFormatIndex);
                }

                // For a cell holding rich text, each run's font is edited as well, so the change
                // shows on every run and not only on the cell font.
                Strun[] struns = m_sheet.getCellStruns(row, col);
                if (struns != null) {
                    Strun[] newStruns = new Strun[struns.length];
                    for (int i = struns.length-1; i >= 0; i--) {
                        newStruns[i] = (Strun)struns[i].clone();
                    }

                    if (newDefaultFont == null) {
                        newDefaultFont = (CellFont)m_sheet.getBook().getCellFontMgr().get(m_sheet.getCellFormat(0).getCellFont());
                    }
                    // newCFont is the cell font after updateFormat. Each attribute this setter
                    // changes is copied from it into a run's font, while attributes it leaves
                    // alone keep their per-run values.
                    CellFont newCFont = m_sheet.getCellFont(cellFormat);
                    CellFontMgr cellFontMgr = m_sheet.getBook().getCellFontMgr();

                    for (int jdx = 0; jdx < newStruns.length; jdx++) {
                        short idxFont = newStruns[jdx].m_sFontIndex;

                        CellFont oldCFont = (CellFont)cellFontMgr.get(idxFont).clone();
                        if (oldCFont.getFontColor() != newCFont.getFontColor() && m_mdColor) {
                            oldCFont.setFontColor(newCFont.getFontColor());
                        }
                        if (oldCFont.getSize() != newCFont.getSize() && m_mdSize) {
                            oldCFont.setSize(newCFont.getSize());
                        }
                        if (oldCFont.getStyle() != newCFont.getStyle() && m_mdBold) {
                            oldCFont.setBold(newCFont.isBold());
                        }
                        if (oldCFont.getStyle() != newCFont.getStyle() && m_mdItalic) {
                            oldCFont.setItalic(newCFont.isItalic());
                        }
                        if (oldCFont.getUnderline() != newCFont.getUnderline() && m_mdUnderline) {
                            oldCFont.setUnderline(newCFont.getUnderline());
                        }
                        if (oldCFont.getName() != newCFont.getName() && m_mdName) {
                            oldCFont.setName(newCFont.getName());
                        }
                        if (oldCFont.isStrike() != newCFont.isStrike() && m_mdStrike) {
                            oldCFont.setStrike(newCFont.isStrike());
                        }
                        if (oldCFont.isSuper() != newCFont.isSuper() && m_mdScript) {
                            oldCFont.setSuper(newCFont.isSuper());
                        }
                        if (oldCFont.isSub() != newCFont.isSub() && m_mdScript) {
                            oldCFont.setSub(newCFont.isSub());
                        }

                        // A run whose font index is unchanged keeps its clone; otherwise a new run
                        // with the same start and the new font index replaces it.
                        short newFontIndex = (short)cellFontMgr.getIndexOf(oldCFont);
                        if (newFontIndex != idxFont) {
                            newStruns[jdx] = new Strun(newStruns[jdx].m_sRunStart, newFontIndex);
                        }
                    }

                    // The cell's text is rebuilt with the edited runs and looked up in the shared
                    // string table, and the string index and format index are written together.
                    CVUnicodeString rstr = new CVUnicodeString(m_sheet.getCellTextData(row, col, true), newStruns);
                    int sstIdx = m_sheet.getBook().m_SharedStringTable.getIndexOf(rstr);
                    m_sheet.setCellData(row, col, sstIdx, newCellFormatIndex);
                }
            }
        }
    }

    /**
     * Edits each non-empty cell where the range meets the sheet's used area. Example: for rows
     * 0..max and columns 3..5 on a sheet using rows 10..40, rows 10..40 are walked from column
     * max(first used column, 3) to min(last column used in rows 10..40, 5).
     */
    private final void updateCellRangeForRest(CVRange ref) {
        int maxRow, maxCol;
        int firstRow = Math.max(m_sheet.getFirstRow(), ref.getRow1()),
            firstCol = Math.max(m_sheet.getFirstCol(), ref.getCol1());
        maxRow = Math.min(m_sheet.getLastRow(), ref.getRow2());
        maxCol = m_sheet.getLastCol(firstRow, maxRow);
        maxCol = Math.min(maxCol, ref.getCol2());

        for (int row = maxRow; row >= firstRow; row--) {
            if (ignoreHiddenRow && m_sheet.isHiddenRow(row) ) {
                continue;
            }
            for (int col = maxCol; col >= firstCol; col--) {
                if (!m_sheet.isCellEmpty(row, col)) {
                    // Each cell is passed as a one-cell block, so all four edge flags are true and
                    // it takes the left, top, right and bottom values, not the vertical and
                    // horizontal ones.
                    updateCellRange(row, row, col, col);
                }
            }
        }
    }

    /**
     * Resets the facing border of the cells just outside a block: the right side of the column on
     * its left, the bottom of the row above, the left side of the column on its right and the top
     * of the row below. Each side is reset only when that side was set and its bounds gate is on.
     */
    private void updateOutlineBorderForCellRange(CVRange ref) {
        if (m_mdLeft && m_bUpdateLeftBounds) {
            int idxCol = ref.getCol1() - 1,
                row1 = ref.getRow1(), row2 = ref.getRow2();
            if (idxCol >= 0) {
                for (int row = row1; row <= row2; row++) {
                    if (ignoreHiddenRow && m_sheet.isHiddenRow(row) ) {
                        continue;
                    }
                    short cellFormatIndex = m_sheet.getCellFormatIndex(row, idxCol);

                    CellFormat cellFormat = (CellFormat)m_sheet.getCellFormat(cellFormatIndex).clone();
                    cellFormat.setRightColor((byte) 56);
                    cellFormat.setRightStyle((byte) 0);
                    short newCellFormatIndex = (short)m_cellFormatMgr.getIndexOf(cellFormat);

                    if (newCellFormatIndex != cellFormatIndex) {
                        m_sheet.setCellData(row, idxCol, newCellFormatIndex);
                    }
                }
            }
        }
        if (m_mdTop && m_bUpdateTopBounds) {
            int col1 = ref.getCol1(),
                col2 = ref.getCol2(),
                idxRow = ref.getRow1() - 1;
            // The row above is skipped when it is hidden under an active filter; the left and
            // right steps instead skip hidden rows inside their loops.
            if (idxRow >= 0 && !(ignoreHiddenRow && m_sheet.isHiddenRow(idxRow))) {
                // newRow provides the row record, whose existing cells are then checked.
                CVRow rowData = m_sheet.newRow(idxRow);
                for (int col = col1; col <= col2; col++) {
                    short cellFormatIndex = m_sheet.getCellFormatIndex(idxRow, col);

                    CellFormat cellFormat = (CellFormat)m_sheet.getCellFormat(cellFormatIndex).clone();
                    cellFormat.setBottomColor((byte) 56);
                    cellFormat.setBottomStyle((byte) 0);
                    short newCellFormatIndex = (short)m_cellFormatMgr.getIndexOf(cellFormat);

                    if (newCellFormatIndex != cellFormatIndex) {
                        ICell cell = rowData.get(col);
                        // An existing non-empty cell has its index set in place; an empty or
                        // missing one is written through setCellData.
                        if (cell != null && !cell.isEmptyCell()) {
                            cell.setCellFormatIndex(newCellFormatIndex);
                        } else {
                            m_sheet.setCellData(idxRow, col, newCellFormatIndex);
                        }
                    }
                }
            }
        }
        if (m_mdRight && m_bUpdateRightBounds) {
            int idxCol = ref.getCol2() + 1,
                row1 = ref.getRow1(), row2 = ref.getRow2();
            if (idxCol <= m_sheet.getMaxCol()) {
                for (int row = row1; row <= row2; row++) {
                    if (ignoreHiddenRow && m_sheet.isHiddenRow(row) ) {
                        continue;
                    }
                    short cellFormatIndex = m_sheet.getCellFormatIndex(row, idxCol);

                    CellFormat cellFormat = (CellFormat)m_sheet.getCellFormat(cellFormatIndex).clone();
                    cellFormat.setLeftColor((byte) 56);
                    cellFormat.setLeftStyle((byte) 0);
                    short newCellFormatIndex = (short)m_cellFormatMgr.getIndexOf(cellFormat);

                    if (newCellFormatIndex != cellFormatIndex) {
                        m_sheet.setCellData(row, idxCol, newCellFormatIndex);
                    }
                }
            }
        }
        if (m_mdBottom && m_bUpdateBottomBounds) {
            int idxRow = ref.getRow2() + 1,
                col1 = ref.getCol1(), col2 = ref.getCol2();
            if (idxRow <= m_sheet.getMaxRow() && !(ignoreHiddenRow && m_sheet.isHiddenRow(idxRow))) {
                CVRow rowData = m_sheet.newRow(idxRow);
                for (int col = col1; col <= col2; col++) {
                    short cellFormatIndex = m_sheet.getCellFormatIndex(idxRow, col);

                    CellFormat cellFormat = (CellFormat)m_sheet.getCellFormat(cellFormatIndex).clone();
                    cellFormat.setTopColor((byte) 56);
                    cellFormat.setTopStyle((byte) 0);
                    short newCellFormatIndex = (short)m_cellFormatMgr.getIndexOf(cellFormat);

                    if (newCellFormatIndex != cellFormatIndex) {
                        ICell cell = rowData.get(col);
                        if (cell != null && !cell.isEmptyCell()) {
                            cell.setCellFormatIndex(newCellFormatIndex);
                        } else {
                            m_sheet.setCellData(idxRow, col, newCellFormatIndex);
                        }
                    }
                }
            }
        }
    }

    /**
     * Edits cellFormat in place, one group at a time, writing only the attributes whose flags are
     * set. The four edge flags affect only the borders: they decide whether a side gets the outer
     * or the inner value.
     */
    public final void updateFormat(CellFormat cellFormat, boolean isLeftCol, boolean isTopRow, boolean isRightCol, boolean isBottomRow)
    {
        if (m_mdAlignment) {
            if (m_mdIndent) {
                // With no diff the absolute indent is set; otherwise the diff is added. Example:
                // an indent of 2 with a diff of -1 gives 1.
                if (m_diffIndent == 0) {
                    cellFormat.setIndent(m_indent);
                } else {
                    int indent = cellFormat.getIndent() + m_diffIndent;
                    cellFormat.setIndent(indent);

                    // A positive resulting indent resets rotation to 0; a result of 0 or less
                    // leaves rotation as it is.
                    if (indent > 0) {
                        cellFormat.setRotate((short)0);
                    }
                }
            }
            if (m_mdHAlign) {
                cellFormat.setHAlign(m_hAlign);
            }
            if (m_mdVAlign) {
                cellFormat.setVAlign(m_vAlign);
            }
            if (m_mdMerged) {
                cellFormat.setMerged(m_merged);
            }
            if (m_mdWrap) {
                cellFormat.setWrap(m_wrap);
            }
            if (m_mdShrink) {
                cellFormat.setShrink(m_shrink);
            }
            if (m_mdRotate) {
                cellFormat.setRotate(m_rotate);
            }
        }

        if (m_mdPattern) {
            // Pattern type comes from the recorded value when given. Otherwise setting a fill
            // color on a cell with pattern type 0 switches it to type 1, and any other case keeps
            // the current type.
            byte patternType = cellFormat.getPatternType(), newPatternType;
            if (m_mdPatternType) {
                newPatternType = m_patternType;
            } else if (m_mdFillColor && patternType == 0) {
                newPatternType = 1;
            } else {
                newPatternType = patternType;
            }
            cellFormat.setPatternType(newPatternType);
            // pattern type 1 keeps its colors swapped
            if ((newPatternType == 1 && patternType != 1) ||
                (newPatternType != 1 && patternType == 1))
            {
                // Example: going from type 0 to type 1 moves the old fill color into the pattern
                // color slot and back, so the cell looks the same before the new colors are
                // written.
                byte temp = cellFormat.getPatternColor();
                cellFormat.setPatternColor(cellFormat.getFillColor());
                cellFormat.setFillColor(temp);
            }
            // Under type 1 the requested pattern color goes into the fill slot and the requested
            // fill color into the pattern slot, matching the swapped storage.
            if (m_mdPatternColor) {
                if (newPatternType == 1) {
                    cellFormat.setFillColor(m_patternColor);
                } else {
                    cellFormat.setPatternColor(m_patternColor);
                }
            }
            if (m_mdFillColor) {
                if (newPatternType == 1) {
                    cellFormat.setPatternColor(m_fillColor);
                } else {
                    cellFormat.setFillColor(m_fillColor);
                }
            }
        }

        if (m_mdProtect) {
            if (m_mdLock) {
                cellFormat.setLocked(m_lock);
            }
            if (m_mdHide) {
                cellFormat.setHidden(m_hide);
            }
        }

        // Horizontally, a cell on the left edge gets the left value, and the cell on the right
        // edge gets the right value. Sides between cells get the vertical value. In a block three
        // columns wide: column 1 has left and vertical, column 2 has vertical and vertical, and
        // column 3 has vertical and right.
        if (m_mdBorder) {
            if (isLeftCol) {
                if (m_mdLeft) {
                    cellFormat.setLeftColor(m_leftColor);
                    cellFormat.setLeftStyle(m_leftStyle);
                }
                if (isRightCol) {
                    if (m_mdRight) {
                        cellFormat.setRightColor(m_rightColor);
                        cellFormat.setRightStyle(m_rightStyle);
                    }
                } else if (m_mdVertical) {
                    cellFormat.setRightColor(m_verticalColor);
                    cellFormat.setRightStyle(m_verticalStyle);
                }
            } else {
                if (isRightCol) {
                    if (m_mdVertical) {
                        cellFormat.setLeftColor(m_verticalColor);
                        cellFormat.setLeftStyle(m_verticalStyle);
                    }
                    if (m_mdRight) {
                        cellFormat.setRightColor(m_rightColor);
                        cellFormat.setRightStyle(m_rightStyle);
                    }
                } else if (m_mdVertical) {
                    cellFormat.setLeftColor(m_verticalColor);
                    cellFormat.setLeftStyle(m_verticalStyle);
                    cellFormat.setRightColor(m_verticalColor);
                    cellFormat.setRightStyle(m_verticalStyle);
                }
            }

            // Rows follow the same rule with top, bottom and horizontal values; a single-row block
            // gets both top and bottom.
            if (isTopRow) {
                if (m_mdTop) {
                    cellFormat.setTopColor(m_topColor);
                    cellFormat.setTopStyle(m_topStyle);
                }
                if (isBottomRow) {
                    if (m_mdBottom) {
                        cellFormat.setBottomColor(m_bottomColor);
                        cellFormat.setBottomStyle(m_bottomStyle);
                    }
                } else if (m_mdHorizon) {
                    cellFormat.setBottomColor(m_horizonColor);
                    cellFormat.setBottomStyle(m_horizonStyle);
                }
            } else {
                if (isBottomRow) {
                    if (m_mdHorizon) {
                        cellFormat.setTopColor(m_horizonColor);
                        cellFormat.setTopStyle(m_horizonStyle);
                    }
                    if (m_mdBottom) {
                        cellFormat.setBottomColor(m_bottomColor);
                        cellFormat.setBottomStyle(m_bottomStyle);
                    }
                } else if (m_mdHorizon) {
                    cellFormat.setTopColor(m_horizonColor);
                    cellFormat.setTopStyle(m_horizonStyle);
                    cellFormat.setBottomColor(m_horizonColor);
                    cellFormat.setBottomStyle(m_horizonStyle);
                }
            }
            
            if (m_mdDiag) {
                cellFormat.setDiagColor(m_diagColor);
                cellFormat.setDiagStyle(m_diagStyle);
            }
            if (m_mdDiagGrbit) {
                cellFormat.setDiagGrbit(m_diagGrbit);
            }
        }

        if (m_mdFormat) {
            if (m_mdFormat) {
                cellFormat.setFormat(m_format);
            }
        }

        // The cell's font is cloned and edited, so the shared font entry itself is never changed.
        if (m_mdFont) {
            CellFont defaultFont = ((CellFont)m_sheet.getBook().getCellFontMgr().get(cellFormat.getCellFont()));
            CellFont newCFont = (CellFont)defaultFont.clone();

            if (m_mdName) {
                newCFont.setName(m_name);
            }
            if (m_mdBold) {
                newCFont.setBold(m_bold);
            }
            if (m_mdItalic) {
                newCFont.setItalic(m_italic);
            }
            if (m_mdSize) {
                // Example: if the size list held 10, 11 and 12 and the font were 10.5, a step up
                // would give 11 and a step down 10. A size past either end of the list stays as it
                // is.
                if (m_diffFontSize == 0) {
                    newCFont.setSize(m_size);
                } else if (m_diffFontSize > 0) { // i.e. increase
                    if (plusminus) {
                        float ffvSize = (short)(newCFont.getSize() + 1);
                        newCFont.setSize(ffvSize);
                    } else {
                        // The first listed size larger than the current one is taken.
                        float ffvSize = newCFont.getSize(), ffvSizeNew = ffvSize;
                        short[] fontSizes = FontResourceManager.SIZE_LIST;
                        for (int idx = 0; idx < fontSizes.length; idx++) {
                            if (ffvSize < fontSizes[idx]) {
                                ffvSizeNew = fontSizes[idx];
                                break;
                            }
                        }
                        newCFont.setSize(ffvSizeNew);
                    }
                } else { // i.e. decrease
                    if (plusminus) {
                        float ffvSize = (short)(newCFont.getSize() - 1);
                        newCFont.setSize(ffvSize);
                    } else {
                        // Searching from the end, the largest listed size smaller than the current
                        // one is taken.
                        float ffvSize = newCFont.getSize(), ffvSizeNew = ffvSize;
                        short[] fontSizes = FontResourceManager.SIZE_LIST;
                        for (int idx = fontSizes.length-1; idx >= 0; idx--) {
                            if (ffvSize > fontSizes[idx]) {
                                ffvSizeNew = fontSizes[idx];
                                break;
                            }
                        }
                        newCFont.setSize(ffvSizeNew);
                    }
                }
            }
            if (m_mdUnderline) {
                newCFont.setUnderline(m_underline);
            }
            if (m_mdColor) {
                newCFont.setFontColor(m_color);
            }
            if (m_mdStrike) {
                newCFont.setStrike(m_strike);
            }
            if (m_mdScript) {
                newCFont.setSuper(m_super);
                newCFont.setSub(m_sub);
            }

            // The format gets a new font index only when the edited font differs, so an edit that
            // changes nothing leaves the font index alone.
            if (!newCFont.equals(defaultFont)) {
                cellFormat.setCellFont((short)m_sheet.getBook().getCellFontMgr().getIndexOf(newCFont));
            }
        }
        
        if(m_mdPivotTableButton) {
            cellFormat.setPivotTableButton(pivotTableButton);
        }
    }

    /**
     * Raises the alignment group and replaces every alignment flag and value. It leaves
     * m_diffIndent alone, so after a nonzero setIndentDiff the indent stays relative.
     */
    public final void setAlignment(
            boolean mdHAlign, int hAlign,
            boolean mdIndent, byte indent,
            boolean mdVAlign, int vAlign,
            boolean mdMerged, boolean merged,
            boolean mdWrap, boolean wrap,
            boolean mdShrink, boolean shrink,
            boolean mdRotate, short rotate)
    {
        m_mdAlignment = true;
        m_mdHAlign = mdHAlign;
        m_hAlign = hAlign;
        m_mdIndent = mdIndent;
        m_indent = indent;
        m_mdVAlign = mdVAlign;
        m_vAlign = vAlign;
        m_mdWrap = mdWrap;
        m_wrap = wrap;
        m_mdMerged = mdMerged;
        m_merged = merged;
        m_mdShrink = mdShrink;
        m_shrink = shrink;
        m_mdRotate = mdRotate;
        m_rotate = rotate;
    }
    /**
     * Makes the indent relative: a diff of 1 adds one to each cell's indent, and a diff of 0 falls
     * back to the absolute m_indent.
     */
    public final void setIndentDiff(byte diffIndent)
    {
        m_mdAlignment = true;
        m_mdIndent = true;
        m_diffIndent = diffIndent;
    }

    /**
     * Raises the pattern group; updateFormat converts the colors for pattern type 1.
     */
    public final void setPattern(
            boolean mdFillColor, byte fillColor,
            boolean mdPatternColor, byte patternColor,
            boolean mdPatternType, byte patternType)
    {
        m_mdPattern = true;
        m_mdFillColor = mdFillColor;
        m_fillColor = fillColor;
        m_mdPatternColor = mdPatternColor;
        m_patternColor = patternColor;
        m_mdPatternType = mdPatternType;
        m_patternType = patternType;
    }

    /**
     * Raises the protection group; each bit is written only if its flag is true.
     */
    public final void setProtect(
            boolean mdLock, boolean lock,
            boolean mdHide, boolean hide)
    {
        m_mdProtect = true;
        m_mdLock = mdLock;
        m_lock = lock;
        m_mdHide = mdHide;
        m_hide = hide;
    }
    
    /**
     * Raises the border group and overwrites every border flag and value, diagonal settings
     * included; it also turns on the neighbour resets in the update paths.
     */
    public final void setBorder(
            boolean mdLeft,   byte leftColor,   byte leftStyle,
            boolean mdTop,    byte topColor,    byte topStyle,
            boolean mdRight,  byte rightColor,  byte rightStyle,
            boolean mdBottom, byte bottomColor, byte bottomStyle,
            boolean mdVertical, byte verticalColor, byte verticalStyle,
            boolean mdHorizon,  byte horizonColor,  byte horizonStyle,
            boolean mdDiag,    byte diagColor,    byte diagStyle,
            boolean mdDiagGrbit,    byte diagGrbit)
    {
        m_mdBorder = true;
        m_mdLeft = mdLeft;
        m_leftColor = leftColor;
        m_leftStyle = leftStyle;
        m_mdTop = mdTop;
        m_topColor = topColor;
        m_topStyle = topStyle;
        m_mdRight = mdRight;
        m_rightColor = rightColor;
        m_rightStyle = rightStyle;
        m_mdBottom = mdBottom;
        m_bottomColor = bottomColor;
        m_bottomStyle = bottomStyle;
        m_mdVertical = mdVertical;
        m_verticalColor = verticalColor;
        m_verticalStyle = verticalStyle;
        m_mdHorizon = mdHorizon;
        m_horizonColor = horizonColor;
        m_horizonStyle = horizonStyle;
        m_mdDiag = mdDiag;
        m_diagColor = diagColor;
        m_diagStyle = diagStyle;
        m_mdDiagGrbit = mdDiagGrbit;
        m_diagGrbit = diagGrbit;
    }
    
    /**
     * Records a number format index, which updateFormat writes as given without any lookup.
     */
    public final void setFormatStr(short format)
    {
        m_mdFormat = true;
        m_format = format;
    }

    /**
     * Raises the font group and replaces every font flag and value; b is the bold value.
     * m_diffFontSize is left as it is, so the size mode set before stays in force.
     */
    public final void setFont(
            boolean mdColor, byte color,
            boolean mdName, String name,
            boolean mdSize, float size,
            boolean mdUnderline, byte underline,
            boolean mdBold, boolean b,
            boolean mdItalic, boolean italic,
            boolean mdStrike, boolean strike,
            boolean mdScript, boolean superscript, boolean subscript)
    {
        m_mdFont = true;
        m_mdColor = mdColor;
        m_color = color;
        m_mdName = mdName;
        m_name = name;
        m_mdSize = mdSize;
        m_size = size;
        m_mdUnderline = mdUnderline;
        m_underline = underline;
        m_mdBold = mdBold;
        m_bold = b;
        m_mdItalic = mdItalic;
        m_italic = italic;
        m_mdStrike = mdStrike;
        m_strike = strike;
        m_mdScript = mdScript;
        m_super = superscript;
        m_sub = subscript;
    }

    /**
     * Sets an absolute font size and turns on only the size flag, leaving the other font flags as
     * they were.
     */
    public final void setFontSize(float size)
    {
        m_mdFont = true;
        m_mdSize = true;
        m_diffFontSize = 0;
        m_size = size;
    }

    /**
     * Turning this off keeps the column left of the range from having its right border reset.
     */
    public final void setUpdateLeftBounds(boolean bUpdateLeftBounds) {
        m_bUpdateLeftBounds = bUpdateLeftBounds;
    }
    public final void setUpdateTopBounds(boolean bUpdateTopBounds) {
        m_bUpdateTopBounds = bUpdateTopBounds;
    }
    public final void setUpdateRightBounds(boolean bUpdateRightBounds) {
        m_bUpdateRightBounds = bUpdateRightBounds;
    }
    public final void setUpdateBottomBounds(boolean bUpdateBottomBounds) {
        m_bUpdateBottomBounds = bUpdateBottomBounds;
    }
    /**
     * Sets all four neighbour gates to one value in a single call.
     */
    public final void setUpdateBounds(boolean bUpdateBounds) {
        m_bUpdateLeftBounds = m_bUpdateTopBounds = m_bUpdateRightBounds = m_bUpdateBottomBounds = bUpdateBounds;
    }

    /**
     * The side flags and values returned here are the ones last recorded by setBorder, or false
     * and 0 before any call.
     */
    public final boolean isModifyLeft() {
        return m_mdLeft;
    }
    public final byte getLeftStyle() {
        return m_leftStyle;
    }
    public final byte getLeftColor() {
        return m_leftColor;
    }

    public final boolean isModifyTop() {
        return m_mdTop;
    }
    public final byte getTopStyle() {
        return m_topStyle;
    }
    public final byte getTopColor() {
        return m_topColor;
    }

    public final boolean isModifyRight() {
        return m_mdRight;
    }
    public final byte getRightStyle() {
        return m_rightStyle;
    }
    public final byte getRightColor() {
        return m_rightColor;
    }

    public final boolean isModifyBottom() {
        return m_mdBottom;
    }
    public final byte getBottomStyle() {
        return m_bottomStyle;
    }
    public final byte getBottomColor() {
        return m_bottomColor;
    }

    
    /**
     * Clones the object.
     */
    @Override
    public final Object clone() {
        // A new setter is built on the same sheet and every recorded flag and value is copied. The
        // sheet and manager references are shared, so both setters edit the same book.
        CVFormatSetter copy = new CVFormatSetter(m_sheet);
        
        // Copying this flag overrides the value the constructor just read from the filter, so the
        // copy matches the original even if the filter has changed since.
        copy.ignoreHiddenRow = this.ignoreHiddenRow;
        copy.m_bold = this.m_bold;
        copy.m_bottomColor = this.m_bottomColor;
        copy.m_bottomStyle = this.m_bottomStyle;
        copy.m_bUpdateBottomBounds = this.m_bUpdateBottomBounds;
        copy.m_bUpdateBoundsBorder = this.m_bUpdateBoundsBorder;
        copy.m_bUpdateLeftBounds = this.m_bUpdateLeftBounds;
        copy.m_bUpdateRightBounds = this.m_bUpdateRightBounds;
        copy.m_bUpdateTopBounds = this.m_bUpdateTopBounds;
        copy.m_cellFormatMgr = this.m_cellFormatMgr;
        copy.m_colInfos = this.m_colInfos;
        copy.m_color = this.m_color;
        copy.m_diagColor = this.m_diagColor;
        copy.m_diagGrbit = this.m_diagGrbit;
        copy.m_diagStyle = this.m_diagStyle;
        copy.m_diffFontSize = this.m_diffFontSize;
        copy.m_diffIndent = this.m_diffIndent;
        copy.m_fillColor = this.m_fillColor;
        copy.m_format = this.m_format;
        copy.m_formatStrMgr = this.m_formatStrMgr;
        copy.m_hAlign = this.m_hAlign;
        copy.m_hide = this.m_hide;
        copy.m_horizonColor = this.m_horizonColor;
        copy.m_horizonStyle = this.m_horizonStyle;
        copy.m_indent = this.m_indent;
        copy.m_italic = this.m_italic;
        copy.m_leftColor = this.m_leftColor;
        copy.m_leftStyle = this.m_leftStyle;
        copy.m_lock = this.m_lock;
        copy.m_mdAlignment = this.m_mdAlignment;
        copy.m_mdRotate = this.m_mdRotate;
        copy.m_rotate = this.m_rotate;
        copy.m_mdBold = this.m_mdBold;
        copy.m_mdBorder = this.m_mdBorder;
        copy.m_mdBottom = this.m_mdBottom;
        copy.m_mdColor = this.m_mdColor;
        copy.m_mdDiag = this.m_mdDiag;
        copy.m_mdDiagGrbit = this.m_mdDiagGrbit;
        copy.m_mdFillColor = this.m_mdFillColor;
        copy.m_mdFont = this.m_mdFont;
        copy.m_mdFormat = this.m_mdFormat;
        copy.m_mdHAlign = this.m_mdHAlign;
        copy.m_mdHide = this.m_mdHide;
        copy.m_mdHorizon = this.m_mdHorizon;
        copy.m_mdIndent = this.m_mdIndent;
        copy.m_mdItalic = this.m_mdItalic;
        copy.m_mdLeft = this.m_mdLeft;
        copy.m_mdLock = this.m_mdLock;
        copy.m_mdMerged = this.m_mdMerged;
        copy.m_mdName = this.m_mdName;
        copy.m_mdPattern = this.m_mdPattern;
        copy.m_mdPatternColor = this.m_mdPatternColor;
        copy.m_mdPatternType = this.m_mdPatternType;
        copy.m_mdProtect = this.m_mdProtect;
        copy.m_mdRight = this.m_mdRight;
        copy.m_mdScript = this.m_mdScript;
        copy.m_mdShrink = this.m_mdShrink;
        copy.m_mdSize = this.m_mdSize;
        copy.m_mdStrike = this.m_mdStrike;
        copy.m_mdTop = this.m_mdTop;
        copy.m_mdUnderline = this.m_mdUnderline;
        copy.m_mdVAlign = this.m_mdVAlign;
        copy.m_mdVertical = this.m_mdVertical;
        copy.m_mdWrap = this.m_mdWrap;
        copy.m_merged = this.m_merged;
        copy.m_name = this.m_name;
        copy.m_patternColor = this.m_patternColor;
        copy.m_patternType = this.m_patternType;
        copy.m_rightColor = this.m_rightColor;
        copy.m_rightStyle = this.m_rightStyle;
        copy.m_sheet = this.m_sheet;
        copy.m_shrink = this.m_shrink;
        copy.m_size = this.m_size;
        copy.m_strike = this.m_strike;
        copy.m_sub = this.m_sub;
        copy.m_super = this.m_super;
        copy.m_topColor = this.m_topColor;
        copy.m_topStyle = this.m_topStyle;
        copy.m_underline = this.m_underline;
        copy.m_vAlign = this.m_vAlign;
        copy.m_verticalColor = this.m_verticalColor;
        copy.m_verticalStyle = this.m_verticalStyle;
        copy.m_wrap = this.m_wrap;
        copy.m_mdPivotTableButton = this.m_mdPivotTableButton;
        copy.pivotTableButton = this.pivotTableButton;
        
        return copy;
    }

    public final CVSheet getSheet() {
        return m_sheet;
    }
    
}
