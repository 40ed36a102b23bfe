/*
 * Merges and unmerges rectangular cell ranges on one sheet, keeping a single template cell's
 * content at the top-left and spreading formats across the merged area. The public merge methods
 * first pick a template cell with findFirstNotCleanCell, then clear the range, then call the
 * private merge. The private merge registers the range and picks a whole-column, whole-row or
 * ordinary path. Format changes go through CVFormatSetter, and new format indexes come from the
 * book's CellFormatMgr, with old-to-new index maps so each distinct format is rebuilt once.
 * findFirstNotCleanCell writes the diagGrBit field and setCellToLeftTop later reads it, so the
 * template lookup must run before the merge of the same range.
 */
package com.tf.calc.doc;

import com.tf.calc.doc.exception.CircularRefException;
import com.tf.calc.doc.formula.calculation.FormulaRefHandler;
import com.tf.cvcalc.doc.AbstractFormulaManager;
import com.tf.cvcalc.doc.CVArrayFormula;
import com.tf.cvcalc.doc.CVComment;
import com.tf.cvcalc.doc.CVCommentMgr;
import com.tf.cvcalc.doc.CVRow;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.util.CVFormatSetter;
import com.tf.spreadsheet.doc.ARow;
import com.tf.spreadsheet.doc.CVColInfo;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVSelection;
import com.tf.spreadsheet.doc.ICell;
import com.tf.spreadsheet.doc.RowBlockContainer;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.CellFormatMgr;
import com.tf.spreadsheet.doc.util.CVBaseUtility;
import com.tf.spreadsheet.doc.util.IndexRange;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import lombok.SneakyThrows;

/**
 * Bound to one sheet for its whole life; every method reads or writes that sheet and its comment
 * manager.
 */
public final class MergeHandler{
    /**
     * Used to find, count and remove comments inside ranges; set once from the sheet in the
     * constructor.
     */
    protected CVCommentMgr commentMgr;
    protected CVSheet sheet;

    /**
     * The Sheet argument is stored as a CVSheet, and several methods later cast it back to Sheet
     * to reach clearing and formula-reference operations.
     */
    public MergeHandler(Sheet s) {
        sheet = s;
        commentMgr = sheet.getCommentMgr();
    }

    /**
     * Diagonal-border bits taken from the top-left cell by findFirstNotCleanCell. They are reset
     * to 0 when the scanned area differs from the range, or when a non-empty or commented cell has
     * no diagonal bits. setCellToLeftTop clears the diagonal border when this is 0.
     */
    protected byte diagGrBit = (byte)0;
    
    /**
     * Formats whole-row ranges. The template's fill goes to the row formats and their cells.
     * Without a template border, only existing rows' non-empty cells are restyled. With a template
     * border, the rows get that border and every cell from column 0 to the last used column is
     * rewritten.
     */
    private void mergeEntireRow(CVRange range, ICell tmplCell, CVFormatSetter setter) {
        CellFormatMgr cfMgr = sheet.getBook().m_CFormatMgr;
        
        // The template format is found by the template cell's own format index, which merge has
        // already written at the top-left.
        CellFormat templ = (CellFormat) cfMgr.get(tmplCell.getCellFormatIndex());

        //tmplCell의 배경색, 경계를 설정한다.
        setter.setUpdateBounds(true);
        // When the fill color equals 56, the pattern color is passed in both color slots;
        // otherwise the fill color goes first.
        if (templ.getFillColor() == 56) {
            setter.setPattern(true, templ.getPatternColor(),
                              true, templ.getPatternColor(),true, templ.getPatternType());
        } else {
            setter.setPattern(true, templ.getFillColor(),
                              true, templ.getPatternColor(),true, templ.getPatternType());
        }
        // All four sides and the diagonal are set to color 0 and style 0; the two groups flagged
        // false stay untouched.
        setter.setBorder(true, (byte)0, (byte)0, true, (byte)0, (byte)0,
                         true, (byte)0, (byte)0, true, (byte)0, (byte)0,
                         false, (byte)0, (byte)0, false, (byte)0, (byte)0,
                         true, (byte)0, (byte)0, true, (byte)0);

        // With no template border, row and cell formats both get the border-cleared setter.
        if (!templ.isBorderSetted()) {
            //row 단위로 적용, 끝까지 적용. 
            HashMap<Short, Short> sRowHash = new HashMap<Short, Short>();
            HashMap<Short, Short> sCellHash = new HashMap<Short, Short>();

            for (int i=range.getRow1(); i<=range.getRow2(); i++) {
                // newRow is used so every row in the span gets a row format, even rows that held
                // no data.
                CVRow row = updateRowOfEntireMerge(setter, cfMgr, i, sRowHash);

                if (i == range.getRow1()) {
                    // Column 0 of the first row is restyled even when empty; other columns only
                    // when they hold a cell.
                    updateCellOfEntireMerge(setter, cfMgr, i, 0, sheet.get(i, 0), sCellHash);
                }
                // A last column below 0 marks a row with no cells, so the cell loop is skipped.
                if (row.getLastCol() >= 0) {
                    for (int j=0; j<=row.getLastCol(); j++) {
                        ICell c = row.get(j);
                        if (!c.isEmptyCell()) {
                            updateCellOfEntireMerge(setter, cfMgr, i, j, c, sCellHash);
                        }
                    }
                }
            }
        } else {
            // A clone carries the template border, so only the row formats get it while cells keep
            // the cleared-border setter.
            CVFormatSetter borderSetter = (CVFormatSetter)setter.clone();
            borderSetter.setBorder(true, templ.getLeftColor(), templ.getLeftStyle(),
                                   true, templ.getTopColor(), templ.getTopStyle(),
                                   true, templ.getRightColor(), templ.getRightStyle(),
                                   true, templ.getBottomColor(), templ.getBottomStyle(),
                                   false, (byte)0, (byte)0, false, (byte)0, (byte)0,
                                   true, templ.getDiagColor(), templ.getDiagStyle(),
                                   true, templ.getDiagGrbit());

            // One column limit covers every row in the span, so shorter rows are also written out
            // to this column.
            int maxColIndex = sheet.getLastCellCol(range.getRow1(), range.getRow2());
            
            HashMap<Short, Short> sRowHash = new HashMap<Short, Short>();
            HashMap<Short, Short> sCellHash = new HashMap<Short, Short>();

            for (int i=range.getRow1(); i<=range.getRow2(); i++) {
                CVRow row = updateRowOfEntireMerge(borderSetter, cfMgr, i, sRowHash);
                
                for (int j=0; j<=maxColIndex; j++) {
                    // Cells use the plain setter, not borderSetter, so the template border sits on
                    // rows and not on individual cells.
                    updateCellOfEntireMerge(setter, cfMgr, i, j, row.get(j), sCellHash);
                }
            }
        }
    }

    /**
     * Works like the row version but stores the result in the column's info record. newColInfo is
     * requested before the cache check, so every column gets an info record, even when the mapping
     * is cached.
     */
    private CVColInfo updateColOfEntireMerge(CVFormatSetter setter, CellFormatMgr cfMgr, int col, Map<Short, Short> sHash){
        short cfIdx = sheet.getColFormatIndex(col);
        Short newCfIdx = sHash.get(cfIdx);

        CVColInfo cInfo = sheet.getColInfoMgr().newColInfo(col);
        
        if (newCfIdx == null) {
            CellFormat cf = (CellFormat)cfMgr.get(cfIdx).clone();
            setter.updateFormat(cf, true, true, true, true);
            // The new index is stored under the original index, so later columns with the same
            // original format skip the clone.
            newCfIdx = new Short((short)cfMgr.getIndexOf(cf));
            sHash.put(cfIdx, newCfIdx);
        }
        cInfo.setCellFormatIndex(newCfIdx.shortValue());
        return cInfo;
    }

    /**
     * Gives the row at this index a format rebuilt by the setter, creating the row through newRow,
     * and returns it so callers can walk its cells.
     */
    private CVRow updateRowOfEntireMerge(CVFormatSetter setter, CellFormatMgr cfMgr, int row, Map<Short, Short> sRowHash){
        short cfIdx = sheet.getRowFormatIndex(row);
        Short newCfIdx = sRowHash.get(cfIdx);

        //ROW 설정.        
        CVRow sRow = sheet.newRow(row);
        
        if (newCfIdx == null) {
            CellFormat cf = (CellFormat)cfMgr.get(cfIdx).clone();
            setter.updateFormat(cf, true, true, true, true);
            newCfIdx = new Short((short)cfMgr.getIndexOf(cf));
            sRowHash.put(cfIdx, newCfIdx);
        }
        sRow.setCellFormatIndex(newCfIdx.shortValue());
        return sRow;
    }

    /**
     * The cell argument only supplies the current format index. The result is written by position,
     * so an empty placeholder cell works as well as a real one.
     */
    private void updateCellOfEntireMerge(CVFormatSetter setter, CellFormatMgr cfMgr,int row, int col, ICell cell, Map<Short, Short> sCellHash){
        short cfIdx = cell.getCellFormatIndex();
        Short newCfIdx =sCellHash.get(cfIdx);

        if (newCfIdx == null) {
            CellFormat cf = (CellFormat)cfMgr.get(cell.getCellFormatIndex()).clone();
            setter.updateFormat(cf, true, true, true, true);
            newCfIdx = new Short((short)cfMgr.getIndexOf(cf));
            sCellHash.put(cfIdx, newCfIdx);
        }
        // Only the mapped format index is written to the position.
        sheet.setCellData(row, col, newCfIdx.shortValue());
    }

    /**
     * The caller must already have cleared the range and set the setter's alignment. This method
     * adds the merge record and then formats by the range's shape.
     */
    private void merge (CVRange range, ICell tmplCell, CVFormatSetter setter) {
        // A single cell is never recorded as merged, but it still gets the top-left handling
        // below.
        if (!range.isSingleCell()) {
            sheet.getMergedCells().addMerge(range.clone());
        }

        // Whole-column range. The template goes to the top-left unchanged (onlyCell false), and
        // the fill and borders go to column info records and cells.
        if (range.isEntireCol(sheet)) {
            
            ///맨 위에.
            setCellToLeftTop(setter, range, tmplCell, false);
            CellFormatMgr cfMgr = sheet.getBook().m_CFormatMgr;
            CellFormat templ = (CellFormat) cfMgr.get(tmplCell.getCellFormatIndex());

            //tmplCell의 배경색, 경계를 설정한다.
            setter.setUpdateBounds(true);
            // Same fill choice as in mergeEntireRow: color 56 makes the pattern color fill both
            // slots.
            if (templ.getFillColor() == 56) {
                setter.setPattern(true, templ.getPatternColor(),
                                  true, templ.getPatternColor(),true, templ.getPatternType());
            } else {
                setter.setPattern(true, templ.getFillColor(),
                                  true, templ.getPatternColor(),true, templ.getPatternType());
            }
            setter.setBorder(true, (byte)0, (byte)0, true, (byte)0, (byte)0,
                             true, (byte)0, (byte)0, true, (byte)0, (byte)0,
                             false, (byte)0, (byte)0, false, (byte)0, (byte)0,
                             true, (byte)0, (byte)0, true, (byte)0);
            // No template border: every column in the span gets the fill, cell (0, col1) is
            // forced, and then the existing non-empty cells are restyled.
            if (!templ.isBorderSetted()) {
                HashMap<Short, Short> sColHash = new HashMap<Short, Short>(); //apply format for col
                HashMap<Short, Short> sCellHash = new HashMap<Short, Short>();

                int i,j;
                for (i= range.getCol1(); i <= range.getCol2(); i++) {
                    if(i == range.getCol1()){
                        // Row 0 of the first column is written even if empty, in the same way as
                        // column 0 of the first row in mergeEntireRow.
                        updateCellOfEntireMerge(setter, cfMgr, 0, i, sheet.get(0, i), sCellHash);
                    }
                    updateColOfEntireMerge(setter, cfMgr, i, sColHash);
                }

                // Only rows that exist inside the range are visited. Columns are clipped to the
                // overlap of the range and the row's used cells: for range columns 2..5 and a row
                // using 0..3, j runs 2..3.
                RowBlockContainer.RowSelector rs = sheet.getRowSelector(
                        range.getRow1(), range.getCol1(), range.getRow2(), range.getCol2());
                while (rs.hasNext()) {
                    ARow aRow = rs.next();
                    int rowIdx = rs.getRow();
                    int minCol = Math.max(range.getCol1(), aRow.getFirstCol());
                    int maxCol = Math.min(range.getCol2(), aRow.getLastCol());
                     
                    for (j=minCol; j<=maxCol; j++) {
                        ICell c = aRow.get(j);
                        if(!c.isEmptyCell()){
                            updateCellOfEntireMerge(setter, cfMgr, rowIdx, j, c, sCellHash);
                        }
                    }
                }
            } else {
                // Template border: column records get the border through a cloned setter, while
                // cells get the cleared-border setter.
                CVFormatSetter borderSetter = (CVFormatSetter)setter.clone();
                borderSetter.setBorder(true, templ.getLeftColor(), templ.getLeftStyle(),
                                       true, templ.getTopColor(), templ.getTopStyle(),
                                       true, templ.getRightColor(), templ.getRightStyle(),
                                       true, templ.getBottomColor(), templ.getBottomStyle(),
                                       false, (byte)0, (byte)0, false, (byte)0, (byte)0,
                                       true, templ.getDiagColor(), templ.getDiagStyle(),
                                       true, templ.getDiagGrbit());

                HashMap<Short, Short> sColHash = new HashMap<Short, Short>(); //apply format for col
                HashMap<Short, Short> sCellHash = new HashMap<Short, Short>();

                int i,j;
                
                for (i= range.getCol1(); i <= range.getCol2(); i++) {
                    updateColOfEntireMerge(borderSetter, cfMgr, i, sColHash);
                }
                // Rows below the last used row in these columns are left alone; their look comes
                // from the column formats set above.
                int lastRow = sheet.getLastRow(range.getCol1(), range.getCol2());
                
                for (i= range.getRow1(); i <= lastRow; i++) {
                    sheet.get(i);
                    CVRow row;
                    // Row 0 is always created, so the top of the range always has a row; other
                    // missing rows are skipped.
                    if(i == 0){
                        row = sheet.newRow(i);
                    } else {
                        row = sheet.get(i);
                    }
                    if(row == null) {
                        continue;
                    }

                    for (j= range.getCol1(); j <= range.getCol2(); j++) {
                        updateCellOfEntireMerge(setter, cfMgr, i, j, row.get(j), sCellHash);
                    }
                }
            }
        } else if (range.isEntireRow(sheet)) {
            setCellToLeftTop(setter,range, tmplCell, false);
            mergeEntireRow(range, tmplCell, setter);

        } else {
            // Ordinary range: the top-left format is rebuilt first, so
            // copyCellFormatWithLeftTopCell copies the new top-left format into the whole range.
            // Then every comment except the top-left one is dropped.
            setCellToLeftTop(setter,range, tmplCell, true);
            copyCellFormatWithLeftTopCell(setter,range);
            removeCommentsInRangeExceptLeftTopComment(range);
        }
    }

    /**
     * Returns the smallest rectangle holding every comment in the range, or null when there are
     * none. i marks the first comment. Comments at (3,7) and (5,2) give rows 3..5 and columns
     * 2..7.
     */
    private CVRange getBoundsOfMemoIn(CVRange range) {
        int i=1, max_r=0, max_c=0, min_r=0, min_c=0;
        Iterator<CVComment> it = commentMgr.getCommentsIn(range);
        while (it.hasNext()) {
            CVComment comment = it.next();
            if (i == 1) {
                max_r = min_r = comment.getRow();
                max_c = min_c = comment.getCol();
                i = 0;
            } else {
                min_r = Math.min(min_r, comment.getRow());
                max_r = Math.max(max_r, comment.getRow());
                min_c = Math.min(min_c, comment.getCol());
                max_c = Math.max(max_c, comment.getCol());
            }
        }
        return i==1 ? null : new CVRange(min_r, min_c, max_r, max_c);
    }

    /**
     * Gives the columns of one row that must be scanned: the row's used cells clipped to the
     * range, widened to the comment bounds when the row lies inside them. Range columns 1..10,
     * cells 4..6 and comment columns 2..3 give 2..6. An empty or missing row gives the comment
     * columns, or null when there are no comments.
     */
    private IndexRange getColRangeOf(int row, CVRange range, CVRange commentBounds) {
        int minCol, maxCol;
        IndexRange ir;
        CVRow cvRow = sheet.get(row);
        if(cvRow != null && cvRow.getRowSize() > 0) {
            if ((commentBounds != null) && commentBounds.containsRow(row)) {
                int cellMin = Math.max(range.getCol1(), cvRow.getFirstCol());
                int cellMax = Math.min(range.getCol2(), cvRow.getLastCol());
                minCol = Math.min(cellMin, commentBounds.getCol1());
                maxCol = Math.max(cellMax, commentBounds.getCol2());
            } else {
                minCol = Math.max(range.getCol1(), cvRow.getFirstCol());
                maxCol = Math.min(range.getCol2(), cvRow.getLastCol());
            }
            ir = new IndexRange(minCol, maxCol);
        } else { 
            //sheet에서 빈줄...
            ir = commentBounds != null ? commentBounds.getColRange() : null;
        }

        return ir;
    }

    /**
     * The sheet's used rows clipped to the range, then widened to cover the comment rows. Callers
     * treat a last index of -1 as no rows to scan.
     */
    private IndexRange getRowRangeOf(CVRange range, CVRange commentBounds) {
        int minRow, maxRow;
        minRow = Math.max(range.getRow1(), sheet.getFirstRow());
        maxRow = Math.min(range.getRow2(), sheet.getLastRow());

        if(commentBounds != null) {
            minRow =  Math.min(minRow, commentBounds.getRow1());
            maxRow =  Math.max(maxRow, commentBounds.getRow2());
        }

        return new IndexRange(minRow, maxRow);
    }

    /**
     * 데이터가 여러개 있는지 알아봄
     *
     * @param ranges
     * @return
     */
    public final boolean isMultiDataInRange(CVRange[] ranges){

        boolean isMultiData = false;
        for(int i = 0; i < ranges.length; i++){
            CVRange range = ranges[i];
            if(sheet.getMergedCells().getEqualIndex(range) >= 0){
                continue;
            }
            // Only used cells and comment positions are scanned, not the whole range, which keeps
            // whole-row or whole-column ranges cheap.
            CVRange commentBounds = getBoundsOfMemoIn(range);
            IndexRange rangeRow = getRowRangeOf(range, commentBounds);
            int count = 0;
            if(rangeRow != null && rangeRow.lastIndex != -1 && rangeRow.getSize() > 0) {
                for(int row = rangeRow.firstIndex; row <= rangeRow.lastIndex; row++) {
                    IndexRange rangeCol = getColRangeOf(row, range, commentBounds);
                    if(rangeCol != null && rangeCol.getSize() > 0) {
                        for(int col = rangeCol.firstIndex; col <= rangeCol.lastIndex; col++) {

                            if(!sheet.isEmptyCell(row, col)
                                    || commentMgr.getComment(row, col) != null) {
                                count++;
                            }
                            if(count > 1){
                                isMultiData = true;
                                // This break leaves only the column loop; the rest of the rows
                                // still run, and the check after the row loop then ends the range
                                // loop.
                                break;
                            }
                        }
                    }
                }
            }
            if(isMultiData){
                break;
            }
        }
        return isMultiData;
    }

    /**
     * The top-left comment is kept because that position remains visible after the merge.
     */
    private void removeCommentsInRangeExceptLeftTopComment(CVRange range) {
        Iterator<CVComment> it = commentMgr.getCommentsIn(range);
        while (it.hasNext()) {
            CVComment comment = it.next();
            if(comment.getRow() == range.getRow1() && comment.getCol() == range.getCol1()) {
                continue;
            }
            commentMgr.removeComment(comment);
        }
    }

    /**
     * Removes every merged range that touches the given range, then resets those cells: horizontal
     * alignment goes to 0 and the merged flag to false, and other alignment parts stay. Nothing
     * happens when no merged range intersects.
     */
    public final void unMerge(CVRange range) {
        CVRange[] ranges = sheet.getMergedCells().getIntersectedRanges(range);
        if(ranges != null) {
            sheet.getMergedCells().removeMergedRanges(ranges);
            CVFormatSetter setter = new CVFormatSetter(sheet);
            setter.setAlignment(true, 0,
                                false, (byte)0, false, 0, true, false, 
                                false, false,false,false,false, (short)0);
            setter.updateRanges(ranges);
        }
    }

    public final void unMerge(CVRange range, CVFormatSetter setter) {
        CVRange [] ranges = sheet.getMergedCells().getIntersectedRanges(range);
        if(ranges != null) {
            sheet.getMergedCells().removeMergedRanges(ranges);
            // The caller's setter is applied to the requested range, not to each removed merged
            // range.
            setter.updateRange(range);
        }
    }

    /**
     * For each removed range, alignment is rebuilt from that range's own top-left cell before the
     * update. Horizontal alignment and indent go to 0, merged to false, and vertical alignment,
     * wrap and rotation are kept.
     */
    public final void unMergeWithFirstCellFormat(CVSelection selection, CVFormatSetter setter) {
        CVRange [] ranges = sheet.getMergedCells().getIntersectedRanges(selection);
        if(ranges != null) {
            sheet.getMergedCells().removeMergedRanges(ranges);
            for(int i = 0; i < ranges.length; i++){
                CellFormat cellFormat = sheet.getCellFormat(ranges[i].getRow1(), ranges[i].getCol1());
                setter.setAlignment(true, 0,
                    true, (byte)0, true, cellFormat.getVAlign(), true, false, true,
                    cellFormat.iswrap(),false,false,true, cellFormat.getRotate());
                setter.updateRange(ranges[i]);
            }
        }
    }

    /**
     * The caller's setter is applied to each removed merged range in turn.
     */
    public final void unMerge(CVSelection selection, CVFormatSetter setter) {
        CVRange [] ranges = sheet.getMergedCells().getIntersectedRanges(selection);
        if(ranges != null) {
            sheet.getMergedCells().removeMergedRanges(ranges);
            for(int i = 0; i < ranges.length; i++){
                setter.updateRange(ranges[i]);
            }

        }
    }

    /**
     * Builds a new setter from the top-left format: alignment, font, number format, fill and
     * protection. It then works out outer borders and applies them to the whole range. Left and
     * top come from the top-left cell, right and bottom from the bottom-right cell. A side is kept
     * only if it is the same along its whole edge, otherwise it becomes color 56 and style 0. A
     * side the caller's setter already changes uses the setter's value.
     */
    private void copyCellFormatWithLeftTopCell(CVFormatSetter setter,CVRange range) {
        int row = range.getRow1(), col = range.getCol1();
        CellFormat cf = sheet.getCellFormat(row, col);

        CellFont xf = sheet.getCellFont(cf); 

        CVFormatSetter s = new CVFormatSetter(sheet);
        s.setAlignment(true, cf.getHAlign(), true, cf.getIndent(), true,
                       cf.getVAlign(), true, cf.isMerged(), true, cf.iswrap(),
                       true, cf.isShrink(), true, cf.getRotate());
        s.setFont(true, xf.getFontColor(), true, xf.getName(), true,
                  xf.getSize(), true, xf.getUnderline(), true,
                  xf.isBold(), true, xf.isItalic(), true,
                  xf.isStrike(), true, xf.isSuper(), xf.isSub());
        s.setFormatStr(cf.getFormat());
        byte type = cf.getPatternType();
        // With pattern type 1 the pattern and fill colors are passed in the opposite order from
        // other types.
        if (type == 1) {
            s.setPattern(true, cf.getPatternColor(),
                         true, cf.getFillColor(), true, type);
        } else {
            s.setPattern(true, cf.getFillColor(),
                         true, cf.getPatternColor(), true, type);
        }
        s.setProtect(true, cf.isLocked(), true, cf.isHidden());

        byte leftColor = cf.getLeftColor();
        byte leftStyle = cf.getLeftStyle();
        byte topColor = cf.getTopColor();
        byte topStyle = cf.getTopStyle();

        CVRange lc = range;

        // Right and bottom start from the bottom-right cell and are then checked along the right
        // column and the bottom row.
        CellFormat tmpCF = sheet.getCellFormat(lc.getRow2(), lc.getCol2());
        byte rightColor = tmpCF.getRightColor();
        byte rightStyle = tmpCF.getRightStyle();
        byte bottomColor = tmpCF.getBottomColor();
        byte bottomStyle = tmpCF.getBottomStyle();

        // Each flag tells whether the caller's setter changes that side; if it does, that side
        // skips the edge scan.
        boolean onlyBorderRange1 = setter.isModifyLeft();
        boolean onlyBorderRange3 = setter.isModifyRight();
        boolean onlyBorderRange4 = setter.isModifyTop();
        boolean onlyBorderRange6 = setter.isModifyBottom();

        if(!onlyBorderRange1) {
            s.setUpdateLeftBounds(false);
            // Left edge check: rows row1+1..row2 at col1. For rows 2..4, a different left style at
            // (3,col1) resets the left side and stops the scan.
            for (int i=lc.getRow1()+1; i<=lc.getRow2(); i++) {
                tmpCF = sheet.getCellFormat(i, lc.getCol1());
                if (tmpCF.getLeftColor() != leftColor ||
                tmpCF.getLeftStyle() != leftStyle) {
                    leftColor = 56;
                    leftStyle = 0;
                    break;
                }
            }
        } else {
            leftColor = setter.getLeftColor();
            leftStyle = setter.getLeftStyle();
        }
        if(!onlyBorderRange3) {
            s.setUpdateRightBounds(false);
            // The right edge is checked down column col2, using the values read from the
            // bottom-right cell.
            for (int i=lc.getRow1()+1; i<=lc.getRow2(); i++) {
                tmpCF = sheet.getCellFormat(i, lc.getCol2());
                if (tmpCF.getRightColor() != rightColor
                        || tmpCF.getRightStyle() != rightStyle) {
                    rightColor = 56;
                    rightStyle = 0;
                    break;
                }
            }
        } else {
            rightStyle = setter.getRightStyle();
            rightColor = setter.getRightColor();
        }

        if(!onlyBorderRange4) {
            s.setUpdateTopBounds(false);
            // The top edge is checked along row1 from col1+1, using the top-left cell's values.
            for(int i = lc.getCol1()+1; i <= lc.getCol2(); ++i) {
                tmpCF = sheet.getCellFormat(lc.getRow1(), i);
                if(tmpCF.getTopColor() != topColor
                        || tmpCF.getTopStyle() != topStyle) {
                    topColor = 56;
                    topStyle = 0;
                    break;
                }
            }
        } else {
            topStyle = setter.getTopStyle();
            topColor = setter.getTopColor();
        }

        if(!onlyBorderRange6) {
            s.setUpdateBottomBounds(false);
            // The bottom edge is checked along row2, using the values read from the bottom-right
            // cell.
            for(int i = lc.getCol1()+1; i <= lc.getCol2(); ++i) {
                tmpCF = sheet.getCellFormat(lc.getRow2(), i);
                if(tmpCF.getBottomColor() != bottomColor
                        || tmpCF.getBottomStyle() != bottomStyle) {
                    bottomColor = 56;
                    bottomStyle = 0;
                    break;
                }
            }
        } else {
            bottomStyle = setter.getBottomStyle();
            bottomColor = setter.getBottomColor();
        }

        // The diagonal is copied from the top-left format, which setCellToLeftTop may already have
        // cleared when diagGrBit was 0.
        s.setBorder(true, leftColor, leftStyle, true, topColor, topStyle,
                    true, rightColor, rightStyle, true, bottomColor,
                    bottomStyle, false, (byte)0, (byte)0,false, (byte)0,
                    (byte)0,true, cf.getDiagColor(), cf.getDiagStyle(), 
                    true, cf.getDiagGrbit());
        s.updateRange(range);
    }

    /**
     * Returns true as soon as any range overlaps an existing merged range; false for an empty
     * array.
     */
    public final boolean intersectsWithMergedRange(CVRange [] ranges) {
        boolean isMerged = false;
        for (int i=0; i < ranges.length; i++) {
            if (sheet.getMergedCells().isIntersectedRange(ranges[i])) {
                isMerged =true;
                break;
            }
        }
        
        return isMerged;
    }

    /**
     * Templates must be found before clearContents, because clearing would remove the cells they
     * come from; they are cloned, so they outlive the clear. Formula references are removed before
     * the merges and rebuilt by mergeAfter afterwards.
     */
    public final void merge(CVSelection selection, CVFormatSetter setter, boolean isMultiData) {
        CVRange[] ranges = selection.getRefs();
        ICell [] tmplCells = new ICell[ranges.length];

        for(int i=0;i<ranges.length;i++){
            tmplCells[i] = findFirstNotCleanCell(ranges[i]); 
        }

        Sheet s = (Sheet)sheet;
        s.clearContents(selection);
        
        setter.setUpdateBounds(false);

        FormulaRefHandler formulaRefHandler = s.getFormulaRefHandler();
        formulaRefHandler.deleteFormulaRefInfo(s, formulaRefHandler.adjustRange(s, ranges));
        
        for(int i=0; i<ranges.length;i++){
            CellFormat cf = s.getCellFormat(tmplCells[i].getCellFormatIndex());
            // The setter is shared by all ranges, so each pass sets its own alignment: horizontal
            // 16777216, vertical alignment and rotation from that range's template, merged true.
            setter.setAlignment(true, 16777216, 
                false, (byte)0, true, cf.getVAlign(), true, true, false, false,
                false,false,true, cf.getRotate());
            merge(ranges[i], tmplCells[i], setter);
        }
        // The selection gets the sheet's external index after merging.
        selection.setXti(CVBaseUtility.getXti(s));
        
        try {
            formulaRefHandler.mergeAfter(s, ranges);
        } catch (CircularRefException e) {
            // A circular reference found while rebuilding references is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    @SneakyThrows
    private ICell findFirstNotCleanCell(CVRange range) {
        // The top-left's diagonal bits are the starting value; the checks below can only clear
        // them.
        diagGrBit = sheet.getCellFormat(range.getRow1(), range.getCol1()).getDiagGrbit();

        ICell tmplCell = null;

        if(sheet.getMergedCells().getEqualIndex(range) >= 0){
            tmplCell = (ICell)sheet.get(range.getRow1(), range.getCol1()).clone();
        } else {
            CVRange commentBounds = getBoundsOfMemoIn(range);
            IndexRange rangeRow = getRowRangeOf(range, commentBounds);
            
            // If the used rows do not fill the range's rows, the diagonal is dropped. Column 589
            // applies the same rule per row.
            if(!range.equalRows(rangeRow.firstIndex, rangeRow.lastIndex)) {
                diagGrBit = 0;
            }
            
            Sheet s = (Sheet)sheet;
            if(rangeRow.lastIndex != -1) {
                int row = rangeRow.firstIndex;

                // for array formula
                AbstractFormulaManager aMgr = s.getArrayFormulaManager();
                boolean isArrayFormulaIntersected = false;

                while(row <= rangeRow.lastIndex){
                    IndexRange rangeCol = getColRangeOf(row, range, commentBounds);
                    if(rangeCol != null && !range.equalCols(rangeCol.firstIndex, rangeCol.lastIndex)) {
                        diagGrBit = 0;
                    }
                    if(rangeCol != null && rangeCol.getSize() > 0) {
                        int col = rangeCol.firstIndex;
                        while(col <= rangeCol.lastIndex) {
                            ICell cell = s.get(row, col);

                            // check if there are array formulas in the current range
                            if (!isArrayFormulaIntersected && null != aMgr.getAbstractFormula(row, col)) {
                                isArrayFormulaIntersected = true;
                            }

                            if(!s.isCellEmpty(row, col)) {
                                // A blank cell holds only a format: it can clear diagGrBit but is
                                // never the template.
                                if(cell.isBlankCell()) {
                                    if(s.getCellFormat(cell).getDiagGrbit() == 0) {
                                        diagGrBit = 0;
                                    }
                                } else {
                                    if(s.getCellFormat(cell).getDiagGrbit() == 0) {
                                        diagGrBit = 0;
                                    }
                                    if (!isArrayFormulaIntersected && null == tmplCell) {
                                        // do not return array formula cell if included in merge range
                                        tmplCell = (ICell)cell.clone();
                                    }
                                }
                            }
                            if(commentMgr.getComment(row, col) != null) {
                                // A comment with no cell gets a merged-flag format written at its
                                // position. That cell may become the template, and the diagonal is
                                // always dropped.
                                if(cell == null){
                                    CellFormat cf = (CellFormat) s.getCellFormat(row, col).clone();
                                    cf.setMerged(true);
                                    s.setCellData(row, col, 
                                        (short)s.getBook().m_CFormatMgr.getIndexOf(cf));
                                    
                                    if (!isArrayFormulaIntersected && null == tmplCell) {
                                        tmplCell = (ICell) s.get(row, col).clone();
                                    }
                                    diagGrBit = 0;
                                } else {
                                    if(s.getCellFormat(cell).getDiagGrbit() == 0) {
                                        diagGrBit = 0;
                                    }
                                }
                            }
                            col++;
                        }
                    }
                    row++;
                }
            }

            // Nothing usable was found, so the top-left itself becomes the template after its
            // format gets the merged flag.
            if(tmplCell == null) {
                CellFormat cf = (CellFormat) s.getCellFormat(
                        range.getRow1(), range.getCol1()).clone();
                cf.setMerged(true);
                s.setCellData(range.getRow1(), range.getCol1(), 
                        (short)s.getBook().m_CFormatMgr.getIndexOf(cf));

                tmplCell = (ICell) s.get(range.getRow1(), range.getCol1()).clone();
            }
        }
        return tmplCell;
    }

    /**
     * Writes the template cell at the top-left. With onlyCell true, its format is rebuilt: setter
     * changes are applied, and left and top come from the cell that was there before. Right and
     * bottom are zeroed, the diagonal is cleared when diagGrBit is 0, and merged is cleared for a
     * single cell.
     */
    private void setCellToLeftTop(CVFormatSetter setter, CVRange range, ICell tmplCell, boolean onlyCell) {
        int row = range.getRow1(), col = range.getCol1();
        // Read before setCellData replaces the cell, so the old left and top borders can be
        // restored onto the new format.
        CellFormat orgCF = sheet.getCellFormat(row, col);
        sheet.setCellData(row, col, tmplCell);
        if(onlyCell) {
            CellFormat tCF = (CellFormat)sheet.getCellFormat(tmplCell.getCellFormatIndex()).clone();
            setter.updateFormat(tCF, true, true, true, true);
            tCF.setLeftColor(orgCF.getLeftColor());
            tCF.setLeftStyle(orgCF.getLeftStyle());
            tCF.setTopColor(orgCF.getTopColor());
            tCF.setTopStyle(orgCF.getTopStyle());
            
            tCF.setRightColor((byte)0);
            tCF.setRightStyle((byte)0);
            tCF.setBottomColor((byte)0);
            tCF.setBottomStyle((byte)0);
            
            if (diagGrBit == 0) {
                tCF.setDiagGrbit((byte)0);
                tCF.setDiagColor((byte)0);
                tCF.setDiagStyle((byte)0);
            }
            
            if(range.isSingleCell()) {
                tCF.setMerged(false);
            }
            
            short newIndex = (short)sheet.getBook().m_CFormatMgr.getIndexOf(tCF);

            sheet.setCellData(row, col, newIndex);

            // The stored cell is read back, so the formula fix-up acts on the cell the sheet now
            // holds. A formula gets the top-left position and this sheet and is registered for
            // reference tracking.
            tmplCell = sheet.get(range.getRow1(), range.getCol1());
            if(tmplCell.isFormulaCell()) {
                FormulaCell fcell = (FormulaCell)tmplCell;
                fcell.setRowIndex(range.getRow1());
                fcell.setColIndex(range.getCol1());
                fcell.setSheet((Sheet)sheet);
                ((Sheet)sheet).addFormulaRefInfo(fcell);
            }
        }
    }

    /**
     * Returns false when any array formula only partly overlaps a range, or when a fully contained
     * one starts on the range's first row. For range rows 2..6, a contained formula at rows 2..3
     * gives false and one at rows 4..5 gives true.
     */
    public static boolean checkIntersectedArrayFormula(Sheet sheet, CVSelection sel) {
        AbstractFormulaManager cMgr = sheet.getArrayFormulaManager();
        for(int i = 0; i < sel.getRefCount(); i++) {
            CVRange range = sel.getRef(i);
            AbstractFormulaManager mgrIntersected = cMgr.getIntersectedFormulaManager(range);
            if(mgrIntersected.size() > 0) {
                AbstractFormulaManager mgrContained = cMgr.getContainedFormulaManager(range);

                if(mgrContained.size() != mgrIntersected.size()) {
                    return false;
                } else {
                    for(int j = 0; j < mgrContained.size(); j++) {
                        CVArrayFormula aF = (CVArrayFormula)mgrContained.getAbstractFormula(j);
                        CVRange r = aF.getRange();
                        if(r.getRow1() == range.getRow1()) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Finds the template before clearing. The alignment only sets merged to true, and other
     * alignment parts stay.
     */
    public final void merge(CVRange range) {
        ICell tmplCell = findFirstNotCleanCell(range);

        Sheet s = (Sheet)sheet;
        s.clearContents(new CVSelection(CVBaseUtility.getXti(s), range));
        CVFormatSetter setter = new CVFormatSetter(sheet);
        setter.setAlignment(false, 0, 
                false, (byte)0, false, 0, true, true, false,
                 false,false,false,false, (short)0);
        setter.setUpdateBounds(false);
        
        merge(range, tmplCell, setter);
    }
    
    /**
     * The caller supplies the template, so findFirstNotCleanCell is not called and diagGrBit keeps
     * the value from the last lookup on this handler.
     */
    public final void merge(CVRange range, ICell cell) {
        Sheet s = (Sheet)sheet;
        s.clearContents(new CVSelection(CVBaseUtility.getXti(s), range));
        CVFormatSetter setter = new CVFormatSetter(sheet);
        setter.setAlignment(false, 0,
                false, (byte)0, false, 0, true, true, 
                false, false,false,false,false, (short)0);
        setter.setUpdateBounds(false);
        merge(range, cell, setter);
    }
}
