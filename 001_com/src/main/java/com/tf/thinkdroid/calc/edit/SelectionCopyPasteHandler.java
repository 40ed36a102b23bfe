/*
 * Copies a block captured from one sheet into a target sheet, one paste at a time. The constructor
 * takes the source sheet, ranges and cell snapshot from a CopyContext. paste reads the target
 * sheet, ranges and paste options from a PasteContext, sizes and checks the target area, and
 * prepares an undo edit. It then repeats the snapshot over the target in tiles. Each tile runs
 * pasteData, which picks a whole-sheet, row, column or range routine by selection type; each
 * routine ends in pasteCell, which routes by paste option to the value, formula and format
 * helpers. afterPaste then restores the selection, undoes crossing merges, closes the undo edit
 * and fires a change event.
 */
package com.tf.thinkdroid.calc.edit;

import com.tf.calc.doc.ArrayFormula;
import com.tf.calc.doc.Book;
import com.tf.calc.doc.FormulaCell;
import com.tf.calc.doc.MergeHandler;
import com.tf.calc.doc.Row;
import com.tf.calc.doc.Sheet;
import com.tf.calc.doc.edit.ClonedRange;
import com.tf.calc.doc.edit.IClonedRange;
import com.tf.calc.doc.formula.calculation.FormulaRefHandler;
import com.tf.calc.doc.util.Localizer;
import com.tf.cvcalc.doc.AbstractFormulaManager;
import com.tf.cvcalc.doc.CVArrayFormula;
import com.tf.cvcalc.doc.CVAutoFilterManager;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVColInfoMgr;
import com.tf.cvcalc.doc.CVHyperlink;
import com.tf.cvcalc.doc.CVHyperlinkMgr;
import com.tf.cvcalc.doc.CVRow;
import com.tf.cvcalc.doc.util.CVFormatSetter;
import com.tf.spreadsheet.doc.CVAbstractCell;
import com.tf.spreadsheet.doc.CVColInfo;
import com.tf.spreadsheet.doc.CVMergedCells;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRowInfo;
import com.tf.spreadsheet.doc.CVSelection;
import com.tf.spreadsheet.doc.ICell;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.Format;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.CVFormulaModifier;
import com.tf.spreadsheet.doc.formula.CVFormulaUnparser;
import com.tf.spreadsheet.doc.util.CVBaseUtility;
import com.tf.spreadsheet.doc.util.CVRangeUtil;
import com.tf.spreadsheet.doc.util.IndexRange;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.edit.ccp.CopyContext;
import com.tf.thinkdroid.calc.edit.ccp.PasteContext;
import com.tf.thinkdroid.calc.edit.ccp.PasteSpecial;
import com.tf.thinkdroid.calc.edit.undo.SelectionPasteUndoEdit;
import com.tf.thinkdroid.calc.util.CVMutableEvent;

import java.util.ArrayList;
import java.util.List;

import javax.swing.undo.CompoundEdit;

/**
 * Keeps all per-paste state in fields, not parameters. paste sets curTargetRow, curTargetCol,
 * curTargetRange, pasteSpecial and the merge arrays before each pasteData call, and the helpers
 * read them, so helpers are only meaningful while paste is running. One instance is built per copy
 * context. getUndoEdit gives a usable edit only after a paste that passed its checks.
 */
public final class SelectionCopyPasteHandler {

    /**
     * Starts true and is cleared by paste when a check refuses the target. afterPaste does its
     * selection, merge and event work only while this is true, and getUndoEdit returns null once
     * it is false.
     */
    protected boolean beforePaste = true;

    private CalcEditorActivity activity;

    /**
     * Holds a single target range, set in paste: the target's top-left corner extended to the
     * source size (swapped when transposing), or to the whole target selection when a single cell
     * is pasted.
     */
    protected CVRange[] arrangedRanges;

    /**
     * Merged ranges of the target sheet that lie wholly inside the overlap of the source and the
     * arranged range. They are only found for one source range pasted onto an overlapping spot.
     * afterPaste unmerges them at their pasted positions.
     */
    protected CVRange[] crossContainedMergedRanges;

    /**
     * Merged ranges of the target sheet that only partly cover the overlap between source and
     * arranged range. afterPaste unmerges them, moved to the pasted position, without a format
     * setter.
     */
    protected CVRange[] crossIntersectedMergedRanges;

    /**
     * Bounds of the cell snapshot (clonedRange.getRange()), set at the start of paste; used for
     * whole-sheet tests and to turn absolute rows into offsets in the whole-sheet path.
     */
    protected CVRange curSourceRange;

    /**
     * Left column of the tile being pasted. pasteCell adds a source column offset to it (or a row
     * offset when transposing) to get the target column.
     */
    protected int curTargetCol;

    /**
     * Top row of the tile being pasted. paste moves it from the last tile up to the first, so
     * after the loop it holds the top row of curTargetRange, which afterPaste relies on.
     */
    protected int curTargetRow;

    /**
     * The target range of the current pass. When transposing, it has the rows and columns of the
     * arranged range swapped. pasteRange clips each tile to it.
     */
    protected CVRange curTargetRange;

    /**
     * Optional range of target cells to leave alone, read from the context key "exceptRange". When
     * null, the checkExcept helpers report false and nothing is excluded.
     */
    protected CVRange exceptRange;

    protected boolean exceptShapes;

    /**
     * Paste options for this call. pasteOption selects the cell handler, operateOption selects
     * arithmetic (11 means plain paste in every branch here), and transpose and skipBlanks change
     * the mapping and filtering.
     */
    protected PasteSpecial pasteSpecial;

    protected Sheet srcSheet;

    protected Sheet targetSheet;

    protected CVRange[] srcRanges;

    protected CVRange[] targetRanges;

    /**
     * Copied from the copy context. pasteData treats 1 as a whole-sheet paste, 2 and 3 as row
     * pastes, 4 and 5 as column pastes, and 6 to 8 as range pastes.
     */
    protected int selectionType;

    /**
     * Copied from the copy context and passed to the undo edit. When it is 0, paste refuses a
     * same-sheet paste that partly overlaps a source holding formulas.
     */
    protected int method;

    /**
     * Column count of the snapshot, set in paste. It bounds the column loops and sets the tile
     * width.
     */
    protected int sourceColCount;

    protected int sourceRowCount;

    /**
     * Snapshot of the copied cells that all paste routines read. Cell coordinates passed to it are
     * offsets from its top-left, except where getRowIndex and getColIndex turn them back into
     * sheet rows and columns.
     */
    protected IClonedRange clonedRange;

    /**
     * Selection given back to the target sheet. It starts as a copy of the target ranges, and
     * paste replaces its refs with the arranged range when that range is legal and inside the
     * sheet.
     */
    protected CVSelection targetSelection;

    /**
     * Target merges that the selection cuts partly. pasteCell skips every target cell inside one,
     * so such merges keep their content.
     */
    protected CVRange[] targetInvalidMergedRanges;

    /**
     * Snapshot merges moved to the current tile, filled by pasteData for options 0, 7, 5 and 4.
     * pasteCellFormat keeps a merged format flag only on target cells inside one of these.
     */
    protected CVRange[] targetMergedRanges;

    /**
     * Merges in the snapshot that it reports as invalid. pasteCell skips a source cell with a
     * merged format whose sheet position falls inside one.
     */
    protected CVRange[] srcInvalidMergedRanges;

    /**
     * Formula-to-text converter of the target book, used when an arithmetic paste builds a new
     * formula string.
     */
    private CVFormulaUnparser formulaUnparser;

    /**
     * Taken from the context at the start of paste; when true, hyperlinks are not copied.
     */
    private boolean isUndo;

    private boolean ignoreObject;

    /**
     * Auto-filter range of the target, set only for fill pastes whose selection shares rows with
     * it. pasteCell skips hidden rows inside it; null disables the check.
     */
    private CVRange afRange;

    /**
     * Created in paste only when the context asks for it, so it may stay null; afterPaste ends it
     * before firing the change event.
     */
    private SelectionPasteUndoEdit undoEdit;

    /**
     * True when the copy context carried the extra sheet entry tested in the constructor. The
     * snapshot is then not stored back into copyData after the paste.
     */
    protected boolean srcMultiSheet;

    /**
     * Read from the context key "mergePaste". When set, only offset (0,0) is pasted, merges in the
     * target are kept, and afterPaste leaves crossing merges alone.
     */
    boolean isMergePaste = false;

    /**
     * Becomes true once any source or target row carries an outline level, and never resets within
     * a paste. It is needed before pasteRowOuntlineSymbols will rebuild row outlines.
     */
    private boolean isRowOutline;

    private boolean isColOutline;

    /**
     * Optional size limit from the context key "limitRanges". A pasted merge whose top-left
     * matches its top-left is resized to this range's row and column count.
     */
    protected CVRange limitRange;

    private CopyContext copyData;

    /**
     * Passed unchanged to the undo edit when paste creates it.
     */
    private boolean clearCopyState;

    /**
     * Only records the source side. The snapshot is taken from the context now unless the context
     * is multi-sheet; in that case paste later takes it from copyData or builds a fresh
     * ClonedRange from the first source range.
     */
    public SelectionCopyPasteHandler(CalcEditorActivity activity, CopyContext data) {
        this.activity = activity;
        this.copyData = data;
        srcSheet = (Sheet) data.getSheet();
        srcRanges = data.getRanges();

        selectionType = data.selectionType;
        method = data.method;

        // A non-null value under this context key marks a multi-sheet source; clonedRange then
        // stays null here.
        if (data.get(2130706438) != null) {
            srcMultiSheet = true;
        } else {
            clonedRange = data.clonedRange;
        }
    }

    /**
     * Finishes a paste. The row shrink on source and target always runs, even when a check refused
     * the paste. The rest runs only while beforePaste is true: it resets the active cell, adjusts
     * row heights, drops the copy state when the paste overlapped its source, unmerges crossing
     * merges, ends the undo edit and tells the activity what changed.
     */
    private void afterPaste() {

        // Shrinks the source sheet over the rows of the bounding box of all source ranges, then
        // the target sheet over the rows of the target ranges.
        CVRange bound = CVRangeUtil.getMaxRange(srcRanges);
        srcSheet.shrink(bound.getRow1(), bound.getRow2());

        bound = CVRangeUtil.getMaxRange(targetRanges);
        targetSheet.shrink(bound.getRow1(), bound.getRow2());

        // beforePaste is false when a check in paste refused the target. The selection, merges and
        // event are then left untouched.
        if (beforePaste) {
            final CVRange curRef = targetSelection.getCurRef();
            targetSelection.setActiveRC(curRef.getRow1(), curRef.getCol1());
            targetSheet.setSelection(targetSelection);

            // For paste options other than 8, 5, 4 and 6, the selected rows get their heights
            // recomputed and an "autofit" event is fired.
            if (pasteSpecial.pasteOption != 8 && pasteSpecial.pasteOption != 5 && pasteSpecial.pasteOption != 4
                    && pasteSpecial.pasteOption != 6) {
                activity.getBookView().updateRowHeight(targetSelection);
                activity.fireEvent(CVMutableEvent.obtain(this, "autofit", null, null));
            }

            // Runs unless the paste went to the same sheet at the same top-left as the first
            // source range, which would change nothing.
            if (srcSheet != targetSheet || srcRanges[0].getRow1() != targetRanges[0].getRow1() || srcRanges[0].getCol1() != targetRanges[0].getCol1()) {
                final CVRange bounds = clonedRange.getBounds();
                CVRange orgSrcRange = null;
                // On the same sheet, the part of the snapshot bounds covered by the paste is
                // computed. If it is non-empty, the original cells were overwritten.
                if (srcSheet == targetSheet && bounds.intersects(curTargetRange)) {
                    orgSrcRange = new CVRange();
                    orgSrcRange.intersect(bounds, curTargetRange);
                }

                // Puts the snapshot back into copyData, so a later paste from the same copy reuses
                // it in paste instead of building a new one.
                if (!srcMultiSheet) {
                    copyData.clonedRange = clonedRange;
                }

                // the pasted cells overlap the copied source, so the copy state is dropped
                if (orgSrcRange != null) {
                    activity.clearCopyData();
                }
            }

            final MergeHandler mergeHandler = targetSheet.getMergeHandler();

            // Contained crossing merges are unmerged only for partial-sheet, non-merge pastes
            // without an except range. Example: a merge at snapshot row 5 with snapshot top row 3
            // and curTargetRow 10 moves to row 12. curTargetRow here is the top tile's row, left
            // by the tiling loop in paste.
            if (!curSourceRange.isWholeSheet(targetSheet) && !isMergePaste && exceptRange == null && crossContainedMergedRanges != null) {

                for (int i = 0; i < crossContainedMergedRanges.length; i++) {
                    final CVRange unMergedRange = crossContainedMergedRanges[i].clone();
                    unMergedRange.moveTo(curTargetRow + (crossContainedMergedRanges[i].getRow1() - clonedRange.getRow1()), curTargetCol
                            + (crossContainedMergedRanges[i].getCol1() - clonedRange.getCol1()));
                    // Each contained merge is unmerged through a fresh format setter for the
                    // target sheet; the partly covered merges below are unmerged without one.
                    final CVFormatSetter fs = new CVFormatSetter(targetSheet);
                    fs.setAlignment(false, 0, false, (byte) 0, false, 0, true, false, false, false, false, false, false, (short) 0);
                    mergeHandler.unMerge(unMergedRange, fs);
                }
            }

            if (!curSourceRange.isWholeSheet(targetSheet) && !isMergePaste && exceptRange == null && crossIntersectedMergedRanges != null) {
                for (int i = 0; i < crossIntersectedMergedRanges.length; i++) {
                    final CVRange unMergedRange = crossIntersectedMergedRanges[i].clone();
                    unMergedRange.moveTo(curTargetRow + (crossIntersectedMergedRanges[i].getRow1() - clonedRange.getRow1()), curTargetCol
                            + (crossIntersectedMergedRanges[i].getCol1() - clonedRange.getCol1()));
                    mergeHandler.unMerge(unMergedRange);
                }
            }

            // The event carries the final selection refs and is sent only after the undo edit is
            // closed, so listeners see a finished edit.
            CVMutableEvent event = CVMutableEvent.obtain(targetSheet, "cellDataCopyPasted", null, targetSelection.getRefs());

            if (undoEdit != null) {
                undoEdit.end();
            }
            activity.propertyChange(event);
            event.recycle();
        }
    }

    /**
     * The three checkExcept helpers return false when there is no except range; otherwise they
     * test a column, a cell, or a row against it.
     */
    private boolean checkExceptCol(int col) {
        return (exceptRange == null) ? false : exceptRange.containsCol(col);
    }

    private boolean checkExceptRange(int row, int col) {
        return (exceptRange == null) ? false : exceptRange.contains(row, col);
    }

    private boolean checkExceptRow(int row) {
        return (exceptRange == null) ? false : exceptRange.containsRow(row);
    }

    /**
     * Copies one source hyperlink into the pasted area once for each source range it touches,
     * mapping it onto the arranged range at the same index. The link's whole range is moved, even
     * the part outside the source range.
     */
    private void copyHlinkToTarget(CVHyperlinkMgr hyperlinkMgr, CVHyperlink hyperlink, CVRange range) {
        for (int i = 0; i < srcRanges.length; i++) {
            final CVRange srcRange = srcRanges[i];

            if (srcRange.intersects(range)) {
                CVRange copiedRefRange = range.clone();
                final CVHyperlink copiedHlink = (CVHyperlink) hyperlink.clone();
                final CVRange to = arrangedRanges[i];

                // Transposing swaps row and column offsets. Example: source top-left (2,3), link
                // rows 4..5 column 3, target top-left (10,0). The row offsets 2 and 3 become
                // columns 2..3, and the column offset 0 becomes row 10, giving rows 10..10,
                // columns 2..3.
                if (pasteSpecial.transpose) {
                    final int row1Offset = copiedRefRange.getRow1() - srcRange.getRow1();
                    final int row2Offset = copiedRefRange.getRow2() - srcRange.getRow1();
                    final int col1Offset = copiedRefRange.getCol1() - srcRange.getCol1();
                    final int col2Offset = copiedRefRange.getCol2() - srcRange.getCol1();
                    final int row1 = to.getRow1() + col1Offset;
                    final int row2 = col2Offset + to.getRow1();
                    final int col1 = row1Offset + to.getCol1();
                    final int col2 = to.getCol1() + row2Offset;
                    copiedRefRange = new CVRange(row1, col1, row2, col2);
                } else {
                    // Without transpose, the link moves by the distance between the source and
                    // target top-left corners.
                    copiedRefRange.moveBy(to.getRow1() - srcRange.getRow1(), to.getCol1() - srcRange.getCol1());
                }
                copiedHlink.setRange(copiedRefRange);
                hyperlinkMgr.add(copiedHlink);
            }
        }
    }

    /**
     * Combines a source and a target number by operateOption: 12 adds, 13 gives dst minus src, 14
     * multiplies, 15 gives dst divided by src. Any other option returns the source value. Example:
     * src 4, dst 10 with option 13 gives 6; with option 15 it gives 2.5.
     */
    private double getCombinedValueWithOperaion(double srcValue, double dstValue) {
        double retValue = srcValue;
        switch (pasteSpecial.operateOption) {
            case 12:
                retValue = srcValue + dstValue;
                break;
            case 13:
                retValue = dstValue - srcValue;
                break;
            case 14:
                retValue = srcValue * dstValue;
                break;
            case 15:
                // A zero divisor throws. The callers catch it and write an error value into the
                // target instead of a number.
                if (srcValue != 0) {
                    retValue = dstValue / srcValue;
                } else {
                    throw new RuntimeException();
                }
                break;
        }

        // The result is rounded at the fifteenth significant digit, so sums such as 0.1 plus 0.2
        // do not leave binary noise in the cell.
        retValue = CVBaseUtility.roundE_15(retValue);

        return retValue;
    }

    /**
     * Reads the format index the snapshot holds for a cell and maps it from the source book's
     * format table to the target book's. When books differ, a raw index would point at the wrong
     * format.
     */
    private short getSrcCellFormatIndex(int curSrcRow, int curSrcCol) {

        final short srcCellFormatIdx = clonedRange.getCellFormatIndex(curSrcRow, curSrcCol);
        return CVAbstractCell.changeCellFormatIndex(srcSheet.getBook(), targetSheet.getBook(), srcCellFormatIdx);
    }

    /**
     * Same mapping for an index already in hand, such as a row or column info format.
     */
    private short getSrcCellFormatIndex(short srcCellFormatIdx) {
        return CVAbstractCell.changeCellFormatIndex(srcSheet.getBook(), targetSheet.getBook(), srcCellFormatIdx);
    }

    /**
     * Gives the number a source cell contributes to an arithmetic paste. For options 12 and 13,
     * only numeric cells count and anything else gives 0. For other options, an empty or blank
     * cell gives 0, a logical or error cell gives 1, and text is parsed, giving 1 when it does not
     * parse. Example: text "2.5" with option 14 gives 2.5, text "abc" gives 1.
     */
    private double getSrcCellValueDealtWithValue(CVBook book, ICell srcCell) {

        double retValue = 0;

        // Note that an empty source under option 15 yields 0 here, so getCombinedValueWithOperaion
        // throws and the caller writes an error value.
        if (pasteSpecial.operateOption != 12 && pasteSpecial.operateOption != 13) {
            if (srcCell != null && !srcCell.isEmptyCell() && !srcCell.isBlankCell()) {

                if (srcCell.isNumericCell()) {
                    retValue = srcCell.getCellDoubleData();
                } else if (srcCell.isLogicalCell()) {
                    retValue = 1;
                } else if (srcCell.isErrorCell()) {
                    retValue = 1;
                } else {

                    // Any parse failure, including a null text, falls back to 1.
                    try {
                        retValue = Double.parseDouble(srcCell.getCellTextData(book));
                    } catch (Exception e) {
                        retValue = 1;
                    }
                }
            }
        } else {
            if (srcCell == null || !srcCell.isNumericCell()) {
                retValue = 0;
            } else {
                retValue = srcCell.getCellDoubleData();
            }
        }

        return retValue;
    }

    /**
     * Returns the snapshot cell at a source offset, or null. When source and target books differ,
     * it returns a clone rebound to the target book, so book-specific data held by the cell
     * matches the target.
     */
    private ICell getSrcObj(int curSrcRow, int curSrcCol) throws CloneNotSupportedException {
        ICell srcCell = clonedRange.get(curSrcRow, curSrcCol);
        ICell retObj = srcCell;

        if (srcSheet.getBook() != targetSheet.getBook() && srcCell != null) {
            retObj = (ICell) srcCell.clone();
            ((CVAbstractCell) retObj).changeBook(srcSheet.getBook(), targetSheet.getBook());
        }

        return retObj;
    }

    /**
     * Reports whether any range contains the cell; a null array counts as no match.
     */
    private static boolean isInInvalidMergedRanges(CVRange[] ranges, int row, int col) {
        boolean result = false;

        if (ranges != null) {
            for (int i = 0; i < ranges.length; i++) {
                if (ranges[i].contains(row, col)) {
                    result = true;
                    break;
                }
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Without skipBlanks every cell passes, null included. With skipBlanks, null and empty cells
     * are rejected, and so are blank cells unless their format is merged. Blank parts of a merge
     * still paste, so the merge's format reaches the target.
     */
    private boolean isPastableWithSkipBlankOption(ICell obj) {
        return pasteSpecial.skipBlanks ? obj != null && !obj.isEmptyCell() && !(obj.isBlankCell() && !srcSheet.getCellFormat(obj).isMerged()) : true;
    }

    /**
     * Pastes one snapshot cell, given by its row and column offset, into the target tile. Format,
     * value and formula helpers are picked by pasteOption, and the cell is skipped if it falls in
     * an invalid merge, the except range, or a hidden auto-filter row.
     */
    private void pasteCell(int curSrcRow, int curSrcCol) throws CloneNotSupportedException {

        final short srcCellFormatIdx = getSrcCellFormatIndex(curSrcRow, curSrcCol);
        final CellFormat cellFormat = targetSheet.getCellFormat(srcCellFormatIdx);

        // Only merged-format source cells are tested against the invalid snapshot merges. The test
        // uses sheet coordinates, so offsets are turned back with getRowIndex and getColIndex.
        if (cellFormat.isMerged()) {

            if (isInInvalidMergedRanges(srcInvalidMergedRanges, clonedRange.getRowIndex(curSrcRow), clonedRange.getColIndex(curSrcCol))) {
                return;
            }
        }

        final int curTargetRow;
        final int curTargetCol;

        // Transposing swaps the offsets. Example: offset (1,3) with tile origin (10,2) lands at
        // (13,3); without transpose it lands at (11,5).
        if (pasteSpecial.transpose) {
            curTargetRow = this.curTargetRow + curSrcCol;
            curTargetCol = this.curTargetCol + curSrcRow;
        } else {
            curTargetRow = this.curTargetRow + curSrcRow;
            curTargetCol = this.curTargetCol + curSrcCol;
        }

        // All three tests must pass. The auto-filter test only skips a row that lies in afRange
        // and is hidden.
        if (!checkExceptRange(curTargetRow, curTargetCol)
        && !isInInvalidMergedRanges(targetInvalidMergedRanges, curTargetRow, curTargetCol)
        && (afRange == null || !afRange.containsRow(curTargetRow) || !targetSheet.isHiddenRow(curTargetRow)))
        {
            // Fetched only after the skip tests, so the cross-book clone is made only for cells
            // that are really pasted.
            ICell srcObj = getSrcObj(curSrcRow, curSrcCol);

            switch (pasteSpecial.pasteOption) {

                case 0:
                    pasteCellAll(srcObj, curSrcRow, curSrcCol, curTargetRow, curTargetCol);
                    break;
                case 2:
                    pasteCellFormula(srcObj, curSrcRow, curSrcCol, curTargetRow, curTargetCol);
                    break;
                case 3:
                    pasteCellValue(srcObj, curSrcRow, curSrcCol, curTargetRow, curTargetCol);
                    break;
                case 4:
                    pasteCellFormat(srcObj, curSrcRow, curSrcCol, curTargetRow, curTargetCol);
                    break;
                case 7: {
                    // everything is pasted, but the target keeps its own borders
                    final CellFormat targetCF = targetSheet.getCellFormat(this.curTargetRow + curSrcRow, this.curTargetCol + curSrcCol);
                    pasteCellAll(srcObj, curSrcRow, curSrcCol, curTargetRow, curTargetCol);

                    // The newly pasted format is copied, given the old borders, and registered in
                    // the target book. The index is then written only if a cell exists there.
                    final CellFormat notBorderCF = targetSheet.getCellFormat(curTargetRow, curTargetCol).copy();
                    notBorderCF.setBorder(targetCF.getTopStyle(), targetCF.getTopColor(), targetCF.getBottomStyle(), targetCF.getBottomColor(), targetCF.getLeftStyle(), targetCF.getLeftColor(),
                            targetCF.getRightStyle(), targetCF.getRightColor(), targetCF.getDiagStyle(), targetCF.getDiagColor(), targetCF.getDiagGrbit());
                    if (targetSheet.getCell(curTargetRow, curTargetCol) != null) {
                        targetSheet.setCellData(curTargetRow, curTargetCol, (short) targetSheet.getBook().m_CFormatMgr.getIndexOf(notBorderCF));
                    }
                    break;
                }
                // Option 9 pastes formulas or values, then takes only the number format from the
                // source; option 10 does the same starting from values.
                case 9: {
                    pasteCellFormula(srcObj, curSrcRow, curSrcCol, curTargetRow, curTargetCol);
                    pasteCellNumberFormat(srcObj, curSrcRow, curSrcCol, curTargetRow, curTargetCol);
                    break;
                }
                case 10: {
                    pasteCellValue(srcObj, curSrcRow, curSrcCol, curTargetRow, curTargetCol);
                    pasteCellNumberFormat(srcObj, curSrcRow, curSrcCol, curTargetRow, curTargetCol);
                    break;
                }
                // Any option not listed is handled like option 0.
                default:
                    pasteCellAll(srcObj, curSrcRow, curSrcCol, curTargetRow, curTargetCol);
            }
        }
    }

    /**
     * Pastes content, then the source format. A formula source goes through pasteCellFormula,
     * anything else through pasteCellValue. The format step runs last, so the source format
     * replaces the index the content step wrote.
     */
    private void pasteCellAll(ICell srcObj, int curSrcRow, int curSrcCol, int curTargetRow, int curTargetCol) throws CloneNotSupportedException {

        if (srcObj != null && srcObj.isFormulaCell()) {
            pasteCellFormula(srcObj, curSrcRow, curSrcCol, curTargetRow, curTargetCol);
        } else {
            pasteCellValue(srcObj, curSrcRow, curSrcCol, curTargetRow, curTargetCol);
        }

        pasteCellFormat(srcObj, curSrcRow, curSrcCol, curTargetRow, curTargetCol);

    }

    /**
     * Writes the source format index to the target cell, respecting skipBlanks. A merged source
     * format keeps its merged flag only where the target cell lies in one of targetMergedRanges;
     * elsewhere a copy without the flag is registered and used. An index equal to the current one
     * is not rewritten.
     */
    private void pasteCellFormat(ICell srcObj, int curSrcRow, int curSrcCol, int curTargetRow, int curTargetCol) {
        if (isPastableWithSkipBlankOption(srcObj)) {
            final short srcCellFormatIdx = getSrcCellFormatIndex(curSrcRow, curSrcCol);

            final CellFormat srcCF = targetSheet.getCellFormat(srcCellFormatIdx);
            final short targetCellFormatIndex = targetSheet.getCellFormatIndex(curTargetRow, curTargetCol);

            if (srcCF.isMerged()) {
                boolean isInsideTarget = false;
                if (targetMergedRanges != null && targetMergedRanges.length > 0) {
                    for (int i = 0; i < targetMergedRanges.length; i++) {
                        if (targetMergedRanges[i].contains(curTargetRow, curTargetCol)) {
                            isInsideTarget = true;
                            break;
                        }
                    }
                }
                // Outside every pasted merge, the merged flag is removed, so no stray merged cells
                // are left in the target. An empty targetMergedRanges removes it everywhere.
                if (!isInsideTarget) {
                    final CellFormat newCF = srcCF.copy();
                    newCF.setMerged(false);
                    final short newCFIndex = (short) targetSheet.getBook().m_CFormatMgr.getIndexOf(newCF);

                    if (newCFIndex != targetCellFormatIndex) {
                        targetSheet.setCellData(curTargetRow, curTargetCol, newCFIndex);
                    }
                } else if (srcCellFormatIdx != targetCellFormatIndex) {
                    targetSheet.setCellData(curTargetRow, curTargetCol, srcCellFormatIdx);
                }
            } else {
                if (srcCellFormatIdx != targetCellFormatIndex) {
                    targetSheet.setCellData(curTargetRow, curTargetCol, srcCellFormatIdx);
                }
            }
        }
    }

    /**
     * Pastes a formula source cell. With an arithmetic option it goes to
     * setCombinedCellsWithOperation. Otherwise an array formula is rebuilt as a whole from its
     * top-left cell, and a plain formula is copied with shifted references. A non-formula source
     * clears the target and falls back to pasteCellValue.
     */
    private void pasteCellFormula(ICell srcObj, int curSrcRow, int curSrcCol, int curTargetRow, int curTargetCol) throws CloneNotSupportedException {
        ICell nowTargetObj = targetSheet.get(curTargetRow, curTargetCol);
        final short targetCellFormatIndex = targetSheet.getCellFormatIndex(curTargetRow, curTargetCol);
        CVArrayFormula arrayFormula = clonedRange.getArrayFormula(curSrcRow, curSrcCol);

        if (srcObj != null && srcObj.isFormulaCell()) {
            // Any operateOption other than 11 combines the source formula with the target instead
            // of replacing it.
            if (pasteSpecial.operateOption != 11) {
                setCombinedCellsWithOperation(curSrcRow, curSrcCol, curTargetRow, curTargetCol);
            } else {
                final FormulaCell srcCell = (FormulaCell) srcObj;
                int srcClonedRow = clonedRange.getRowIndex(curSrcRow);
                int srcClonedCol = clonedRange.getColIndex(curSrcCol);
                boolean isTrans = pasteSpecial.transpose ? true : false;

                if (arrayFormula != null) {
                    // an array formula is pasted once, from its top-left cell
                    int arrayFormulaStartRow = arrayFormula.getRange().getRow1();
                    int arrayFormulaStartCol = arrayFormula.getRange().getCol1();
                    // Cells of an array formula other than its top-left return at once. The
                    // top-left call writes the whole block, so the others have nothing left to do.
                    if (arrayFormulaStartRow != clonedRange.getRowIndex(curSrcRow) || arrayFormulaStartCol != clonedRange.getColIndex(curSrcCol)) {
                        return;
                    }
                    byte[] formula = arrayFormula.getFormula();
                    CVRange toRange = arrayFormula.getRange().clone();
                    // Moves the array block by its offset inside the snapshot. Example: block rows
                    // 4..5, columns 2..3, snapshot top-left (3,1), tile origin (10,0) gives rows
                    // 11..12, columns 1..2.
                    toRange.moveTo(this.curTargetRow + (arrayFormula.getRange().getRow1() - clonedRange.getRow1()), this.curTargetCol
                            + (arrayFormula.getRange().getCol1() - clonedRange.getCol1()));
                    // Transposing swaps the block size, keeping the top-left: a 2-row by 3-column
                    // block becomes 3 rows by 2 columns.
                    if(isTrans) {
                    	int tempRow2 = toRange.getRowCount();
                    	toRange.setRow2(toRange.getColCount() + toRange.getRow1() - 1);
                    	toRange.setCol2(tempRow2 + toRange.getCol1() - 1);
                    }
                    // Every non-empty cell in the new block is cleared first, keeping its format,
                    // so the array formula does not sit on old content.
                    for (int r = toRange.getRow1(); r <= toRange.getRow2(); r++) {
                        for (int c = toRange.getCol1(); c <= toRange.getCol2(); c++) {
                            ICell c1 = targetSheet.get(r, c);
                            if (c1 != null && !c1.isEmptyCell() && !c1.isBlankCell()) {
                                short formatIndex2 = targetSheet.getCellFormatIndex(r, c);
                                targetSheet.setCellData(r, c, c1.clear(targetSheet.getBook(), 1, formatIndex2, false));
                            }
                        }
                    }

                    // copyRef changes the bytes in place, so it works on a copy and leaves the
                    // snapshot's array formula intact for later tiles.
                    byte[] newFormula = new byte[formula.length];
                    System.arraycopy(formula, 0, newFormula, 0, formula.length);
                    // References move by the column and row distance from the source top-left to
                    // the target cell, in that argument order, with transpose passed through.
                    CVFormulaModifier.copyRef(targetSheet.getBook(), newFormula, srcClonedRow, srcClonedCol, curTargetCol - srcClonedCol, curTargetRow - srcClonedRow, isTrans);
                    boolean isTextCell = srcCell.isTextCell();
                    ArrayFormula af = new ArrayFormula(targetSheet, toRange.clone(), newFormula, arrayFormula.getOption());

                    // A reference token to the block's top-left is built, and every block cell
                    // stores it with its cached result, after the new ArrayFormula is registered
                    // with the target sheet.
                    byte[] arrayFormulaRef = targetSheet.getBook().getFormulaManager().getFormulaGenerator().generateReferenceOfArrayFormula(targetSheet.getBook(),
                            toRange.getRow1(), toRange.getCol1());
                    targetSheet.getArrayFormulaManager().add(af);

                    // The format of the source top-left cell is used for every cell of the pasted
                    // block.
                    short cellFormatIndex = getSrcCellFormatIndex(curSrcRow, curSrcCol);
                    if (isTrans) {
                        // Walks the target block from its bottom-right corner. Because the block
                        // is transposed, target rows follow source columns: orgR counts down
                        // source columns and orgC source rows, and the snapshot is read at (orgC,
                        // orgR).
                        for (int r = toRange.getRow2(), orgR = arrayFormula.getRange().getCol2() - clonedRange.getCol1(); r >= toRange.getRow1(); orgR--, r--) {
                            for (int c = toRange.getCol2(), orgC = arrayFormula.getRange().getRow2() - clonedRange.getRow1(); c >= toRange.getCol1(); orgC--, c--) {
                                FormulaCell orgFormula = (FormulaCell) clonedRange.get(orgC, orgR);
                                if (isTextCell) {
                                    targetSheet.setCellData(r, c, arrayFormulaRef, orgFormula.getResultString(), (byte) 0, cellFormatIndex);
                                } else {
                                    targetSheet.setCellData(r, c, arrayFormulaRef, orgFormula.getResult(), (byte) 0, cellFormatIndex);
                                }
                            }
                        }
                    } else {
                        for (int r = toRange.getRow2(), orgR = arrayFormula.getRange().getRow2() - clonedRange.getRow1(); r >= toRange.getRow1(); orgR--, r--) {
                            for (int c = toRange.getCol2(), orgC = arrayFormula.getRange().getCol2() - clonedRange.getCol1(); c >= toRange.getCol1(); orgC--, c--) {
                                FormulaCell orgFormula = (FormulaCell) clonedRange.get(orgR, orgC);
                                if (isTextCell) {
                                    targetSheet.setCellData(r, c, arrayFormulaRef, orgFormula.getResultString(), (byte) 0, cellFormatIndex);
                                } else {
                                    targetSheet.setCellData(r, c, arrayFormulaRef, orgFormula.getResult(), (byte) 0, cellFormatIndex);
                                }
                            }
                        }
                    }
                } else {
                    // A plain formula first clears any non-empty target cell, keeping the target's
                    // format index.
                    if (nowTargetObj != null && !nowTargetObj.isEmptyCell() && !nowTargetObj.isBlankCell()) {
                        targetSheet.setCellData(curTargetRow, curTargetCol, nowTargetObj.clear(targetSheet.getBook(), 1, targetCellFormatIndex, false));
                    }
                    // When the target range differs from the snapshot range, the formula bytes are
                    // copied and their references shifted to the target cell. Otherwise the source
                    // cell is moved to the target sheet and a clone of it is stored as is.
                    boolean hasDifferentSelection = !curTargetRange.equals(clonedRange.getRange());
                    if (hasDifferentSelection) {
                        byte[] formula = srcCell.getFormula();
                        byte[] newFormula = new byte[formula.length];
                        System.arraycopy(formula, 0, newFormula, 0, formula.length);
                        CVFormulaModifier.copyRef(targetSheet.getBook(), newFormula, srcClonedRow, srcClonedCol, curTargetCol - srcClonedCol, curTargetRow - srcClonedRow, isTrans);
                        // A text result is stored as a string; any other result goes in through
                        // getResult.
                        if (srcCell.isTextCell()) {
                            targetSheet.setCellData(curTargetRow, curTargetCol, newFormula, srcCell.getResultString(), (byte) 0, targetCellFormatIndex);
                        } else {
                            targetSheet.setCellData(curTargetRow, curTargetCol, newFormula, srcCell.getResult(), (byte) 0, targetCellFormatIndex);
                        }
                    } else {
                        srcCell.setSheet(targetSheet);
                        FormulaCell retCell = (FormulaCell) srcCell.clone();
                        targetSheet.setCellData(curTargetRow, curTargetCol, retCell);
                    }
                }
            }
        } else {
            // A non-formula source clears the target first; pasteCellValue then writes the value
            // or leaves the cell empty.
            if (nowTargetObj != null && !nowTargetObj.isEmptyCell() && !nowTargetObj.isBlankCell()) {
                targetSheet.setCellData(curTargetRow, curTargetCol, nowTargetObj.clear(targetSheet.getBook(), 1, targetCellFormatIndex, false));
            }

            pasteCellValue(srcObj, curSrcRow, curSrcCol, curTargetRow, curTargetCol);
        }
    }

    /**
     * Option 9 and 10 helper. It copies the target cell's current format, replaces only its number
     * format with the source's, and registers the result. The index is written only when the
     * target cell exists, so an empty target does not gain a format-only cell.
     */
    private void pasteCellNumberFormat(ICell srcObj, int curSrcRow, int curSrcCol, int curTargetRow, int curTargetCol) {
        if (isPastableWithSkipBlankOption(srcObj)) {
            final short srcCellFormatIdx = getSrcCellFormatIndex(curSrcRow, curSrcCol);
            final CellFormat newCF = targetSheet.getCellFormat(srcCellFormatIdx);
            final CellFormat targetCF = targetSheet.getCellFormat(curTargetRow, curTargetCol).copy();
            targetCF.setFormat(newCF.getFormat());

            if (targetSheet.getCell(curTargetRow, curTargetCol) != null) {
                final short targetCellFormatIndex = (short) targetSheet.getBook().m_CFormatMgr.getIndexOf(targetCF);

                targetSheet.setCellData(curTargetRow, curTargetCol, targetCellFormatIndex);
            }

        }
    }

    /**
     * Pastes a source value under the skipBlanks rule. Any operateOption other than 11 turns this
     * into an arithmetic combine. Otherwise the target is cleared (keeping its format index), then
     * given the source's value, or left empty when the source is null or empty.
     */
    private void pasteCellValue(ICell srcObj, int curSrcRow, int curSrcCol, int curTargetRow, int curTargetCol) throws CloneNotSupportedException {
        if (isPastableWithSkipBlankOption(srcObj)) {
            if (pasteSpecial.operateOption != 11) {
                setCombinedCellsWithOperation(curSrcRow, curSrcCol, curTargetRow, curTargetCol);
            } else {

                ICell nowTargetObj = targetSheet.get(curTargetRow, curTargetCol);
                final short targetCellFormatIndex = targetSheet.getCellFormatIndex(curTargetRow, curTargetCol);

                if (nowTargetObj != null && !nowTargetObj.isEmptyCell() && !nowTargetObj.isBlankCell()) {
                    targetSheet.setCellData(curTargetRow, curTargetCol, nowTargetObj.clear(targetSheet.getBook(), 1, targetCellFormatIndex, false));
                }

                if (srcObj != null && !srcObj.isEmptyCell()) {
                    setCellData(curTargetRow, curTargetCol, srcObj, targetCellFormatIndex);
                } else {
                    // An empty source over an existing target writes null with the target's format
                    // index, so only the value is cleared.
                    if (nowTargetObj != null && !nowTargetObj.isEmptyCell()) {
                        setCellData(curTargetRow, curTargetCol, null, targetCellFormatIndex);
                    }
                }
            }
        }
    }

    /**
     * Pastes entire columns. Target rows run from the first to the last row holding data in the
     * pasted columns. Column pastes only go ahead from row 0, so curTargetRow is 0 and a sheet row
     * doubles as a source row offset.
     */
    private void pasteColData() throws CloneNotSupportedException {
        int startCol = curTargetCol;
        int endCol = curTargetCol + sourceColCount - 1;

        // The row span comes from data already in the target. Target rows that hold data outside
        // the snapshot's rows are pasted too, from empty snapshot cells.
        int targetStartRow = targetSheet.getFirstRow(startCol, endCol);
        int targetEndRow = targetSheet.getLastRow(startCol, endCol);

        IndexRange rowRange = clonedRange.getRowRange();
        // With no snapshot rows, every target data row in the span is pasted. The column loop
        // turns each target column back into a source column offset.
        if (rowRange == null || rowRange.lastIndex == -1 || rowRange.getSize() == 0) {
            for (int currTargetRow = targetStartRow; currTargetRow <= targetEndRow; currTargetRow++) {

                for (int colIndex = startCol, i = 0; colIndex <= endCol && i < sourceColCount; colIndex++, i++) {

                    if (!checkExceptCol(colIndex - curTargetCol)) {
                        pasteCell(currTargetRow, colIndex - curTargetCol);
                    }
                }
            }
        } else {
            // Otherwise the span is pasted in three bands: target rows above the snapshot's first
            // row, the snapshot rows from bottom to top, then target rows below its last row.
            // Example: target rows 2..20, snapshot rows 5..8 gives rows 2..4, then 8 down to 5,
            // then 9..20.
            for (int currTargetRow = targetStartRow; currTargetRow < rowRange.firstIndex; currTargetRow++) {

                for (int colIndex = startCol, i = 0; colIndex <= endCol && i < sourceColCount; colIndex++, i++) {

                    if (!checkExceptCol(colIndex - curTargetCol)) {
                        pasteCell(currTargetRow, colIndex - curTargetCol);
                    }
                }
            }

            for (int rowIndex = rowRange.lastIndex; rowIndex >= rowRange.firstIndex; rowIndex--) {

                for (int colIndex = 0; colIndex < sourceColCount; colIndex++) {

                    if (!checkExceptCol(colIndex)) {
                        pasteCell(rowIndex, colIndex);
                    }
                }
            }

            for (int currTargetRow = rowRange.lastIndex + 1; currTargetRow <= targetEndRow; currTargetRow++) {

                for (int colIndex = startCol, i = 0; colIndex <= endCol && i < sourceColCount; colIndex++, i++) {

                    if (!checkExceptCol(colIndex - curTargetCol)) {
                        pasteCell(currTargetRow, colIndex - curTargetCol);
                    }
                }
            }
        }
    }

    /**
     * Copies column settings for each source column, according to pasteOption, skipping excluded
     * columns. An info covering several columns is handled once, and the loop then jumps past the
     * columns it covers.
     */
    private void pasteColFormat() {
        for (int curSrcCol = 0; curSrcCol < sourceColCount; curSrcCol++) {

            final CVColInfo colInfo = clonedRange.getColInfo(curSrcCol);

            if (!checkExceptCol(curTargetCol + curSrcCol)) {
                final CVColInfoMgr targetColInfoManager = targetSheet.getColInfoMgr();
                final CVColInfo targetColInfo = targetColInfoManager.getColInfo(curTargetCol + curSrcCol);

                // For options 0 and 4, the column outline flag is set once any source or target
                // column has an outline level. Once true, it stays true.
                if ((pasteSpecial.pasteOption == 0 || pasteSpecial.pasteOption == 4) && !isColOutline) {
                    isColOutline = (colInfo != null && colInfo.getOutlineLevel() > 0) || (targetColInfo != null && targetColInfo.getOutlineLevel() > 0);
                }

                // A source column without info clears the target column's info, for options 0 and
                // 4 only.
                if (colInfo == null) {
                    if (targetColInfo != null) {
                        if (pasteSpecial.pasteOption == 0 || pasteSpecial.pasteOption == 4) {
                            targetColInfoManager.clear((short) 0, new IndexRange(curTargetCol + curSrcCol, curTargetCol + curSrcCol));
                        }
                    }
                } else if (pasteSpecial.pasteOption == 0 || pasteSpecial.pasteOption == 4) {

                    // Options 0 and 4 copy the source info's span, width, option flags and mapped
                    // format to the target columns.
                    targetColInfoManager.add(new CVColInfo(
                            curTargetCol + curSrcCol,
                            curTargetCol + curSrcCol + colInfo.size() - 1,
                            colInfo.getSizeIgnoreHidden(),
                            colInfo.getOption(),
                            getSrcCellFormatIndex(colInfo.getCellFormatIndex())));

                } else if (pasteSpecial.pasteOption == 7) {
                    // Option 7 combines the source format with the target's borders. The target
                    // format comes from the target column info or, without one, from the sheet's
                    // default format; the column width is reset to the source sheet's standard
                    // width.
                    final CellFormat srcCF = (CellFormat) srcSheet.getBook().m_CFormatMgr.get(colInfo.getCellFormatIndex());
                    final CellFormat targetCF = (CellFormat) targetSheet.getBook().m_CFormatMgr.get(targetColInfo != null ? targetColInfo.getCellFormatIndex() : targetSheet.getCellFormatIndex());

                    final CellFormat newCF = srcCF.copy();
                    newCF.setBorder(targetCF.getTopStyle(), targetCF.getTopColor(), targetCF.getBottomStyle(), targetCF.getBottomColor(), targetCF.getLeftStyle(), targetCF.getLeftColor(),
                            targetCF.getRightStyle(), targetCF.getRightColor(), targetCF.getDiagStyle(), targetCF.getDiagColor(), targetCF.getDiagGrbit());

                    final short newCFIndex = (short) srcSheet.getBook().m_CFormatMgr.getIndexOf(newCF);

                    final CVColInfo newColInfo = new CVColInfo(curTargetCol + curSrcCol, curTargetCol + curSrcCol + colInfo.size() - 1, srcSheet.getColInfoMgr().getStandardColWidth(), colInfo
                            .getOption(), newCFIndex);
                    targetColInfoManager.add(newColInfo);
                } else if (pasteSpecial.pasteOption == 8) {

                    // Option 8 copies only widths. A target column without info gets new info with
                    // format index 0.
                    if (targetColInfo == null) {
                        targetColInfoManager.setColInfo(new CVColInfo(curTargetCol + curSrcCol, curTargetCol + curSrcCol + colInfo.size() - 1, colInfo.getSizeIgnoreHidden(), colInfo.getOption(),
                                (short) 0));
                    } else {

                        // An existing target info is resized over the pasted span. An info
                        // spanning several columns with a different size is first split at the
                        // span's first column and one past its last, so columns outside the span
                        // keep their width.
                        final int targetFirstIndex = curTargetCol + curSrcCol;
                        final int targetLastIndex = targetFirstIndex + colInfo.size() - 1;

                        for (int colIndex = targetFirstIndex; colIndex <= targetLastIndex; colIndex++) {
                            final CVColInfo currColInfo = targetColInfoManager.getColInfo(colIndex);
                            if (currColInfo == null) {
                                continue;
                            }
                            if (currColInfo.size() > 1) {
                                if (currColInfo.getSize() != colInfo.getSize()) {
                                    if (currColInfo.getFirstIndex() < targetFirstIndex) {
                                        targetColInfoManager.split(targetFirstIndex);
                                    }
                                    if (currColInfo.getLastIndex() > targetLastIndex) {
                                        targetColInfoManager.split(targetLastIndex + 1);
                                    }

                                    currColInfo.setSize(colInfo.getSizeIgnoreHidden(), srcSheet.isShowFormulas());
                                }
                                // Jumps past the rest of a multi-column target info already
                                // handled.
                                colIndex += currColInfo.size() - 1;
                            } else {
                                if (currColInfo.getSize() != colInfo.getSize()) {
                                    currColInfo.setSize(colInfo.getSizeIgnoreHidden(), srcSheet.isShowFormulas());
                                }
                            }
                        }
                    }
                } else if (pasteSpecial.pasteOption == 9 || pasteSpecial.pasteOption == 10) {

                    // Options 9 and 10 rebuild the column format from the source format and reset
                    // the width to the source sheet's standard width.
                    final CellFormat srcCF = (CellFormat) srcSheet.getBook().m_CFormatMgr.get(colInfo.getCellFormatIndex());
                    CellFormat newCF = srcCF.copy();
                    newCF.setFormat(srcCF.getFormat());
                    final short newCFIndex = (short) srcSheet.getBook().m_CFormatMgr.getIndexOf(newCF);

                    final CVColInfo newColInfo = new CVColInfo(curTargetCol + curSrcCol, curTargetCol + curSrcCol + colInfo.size() - 1, srcSheet.getColInfoMgr().getStandardColWidth(), colInfo
                            .getOption(), newCFIndex);

                    targetColInfoManager.add(newColInfo);
                }

                // a column info may cover several columns
                if (colInfo != null && colInfo.size() > 1) {
                    // Example: an info of size 3 at offset 0 sets curSrcCol to 2, and the loop
                    // increment moves it to 3, the first column after the info.
                    curSrcCol += colInfo.size() - 1;
                }
            }
        }
    }

    /**
     * Rebuilds column outline symbols over the pasted columns. This only happens when the target
     * shows outline symbols and the outline flag was set during the paste. The whole-sheet path
     * passes true, which drops the existing manager so it is rebuilt from scratch.
     */
    private void pasteColOuntlineSymbols(boolean resetManager) {
        if (targetSheet.isShowOutlineSymbols()) {
            if (isColOutline) {
                if (resetManager) {
                    targetSheet.removeColOutlineManager();
                }

                final Sheet.OutlineManager colOutlineMgr = (Sheet.OutlineManager) targetSheet.getColOutlineManager();
                if (colOutlineMgr == null) {
                    ((Sheet.OutlineManager) targetSheet.makeColOutlineManager()).resetCol(curTargetCol, curTargetCol + sourceColCount - 1);
                } else {
                    colOutlineMgr.resetCol(curTargetCol, curTargetCol + sourceColCount - 1);
                }
            }
        }
    }

    /**
     * Lets the snapshot put its comments into the target at the tile origin, passing transpose and
     * the except range.
     */
    private void pasteComment() {
        clonedRange.putCommentTo(srcSheet, targetSheet, curTargetRow, curTargetCol, pasteSpecial.transpose, exceptRange);
    }

    /**
     * Pastes one tile whose top-left is curTargetRow and curTargetCol. Comments go first for some
     * options. A whole-sheet selection then takes its own path. All other selections first
     * re-create merges for options 0, 7, 5 and 4, then run the row, column or range routine for
     * their selection type.
     */
    private void pasteData() throws CloneNotSupportedException {

        // Comments are pasted for options 0, 7 and 5.
        if (pasteSpecial.pasteOption == 0 || pasteSpecial.pasteOption == 7 || pasteSpecial.pasteOption == 5) {
            pasteComment();
        }

        // Whole-sheet paste: the target selection becomes the full sheet from (0,0) to the sheet's
        // last row and column.
        if (selectionType == 1) {
            targetSheet.setSelection(new CVSelection(CVBaseUtility.getXti(targetSheet), new CVRange(0, 0, targetSheet.getMaxRow(), targetSheet.getMaxCol())));

            // Options 3, 10 and 9 clear the contents of the arranged range before pasting.
            if (pasteSpecial.pasteOption == 3 || pasteSpecial.pasteOption == 10
                            || pasteSpecial.pasteOption == 9) {
                targetSheet.clearContents(new CVSelection(CVBaseUtility.getXti(targetSheet), arrangedRanges[0]));
            }

            if (pasteSpecial.pasteOption != 3 && pasteSpecial.pasteOption != 5 && pasteSpecial.pasteOption != 6) {

                // Options 4, 0 and 7 reset the target's formats over the range. Without arithmetic
                // (operateOption 11) the contents are cleared too. The outline flags are taken
                // from either sheet's outline managers before the formats are cleared.
                if (pasteSpecial.pasteOption == 4 || pasteSpecial.pasteOption == 0 || pasteSpecial.pasteOption == 7) {

                    if (pasteSpecial.operateOption == 11) {
                    	targetSheet.clearContents(new CVSelection(CVBaseUtility.getXti(targetSheet), arrangedRanges[0]));
                    }
                    // The worksheet-level format over the current range is set to index 0 before
                    // the snapshot's own worksheet format is applied below.
                    targetSheet.setCellFormatIndexOfWorkSheet(curTargetRange, (short) 0);

                    if (!isRowOutline) {
                        isRowOutline = (srcSheet.getRowOutlineManager() != null && srcSheet.getRowOutlineManager().getOutline().maxLevel > 0)
                                        || targetSheet.getRowOutlineManager() != null && targetSheet.getRowOutlineManager().getOutline().maxLevel > 0;
                    }
                    if (!isColOutline) {
                        isColOutline = (srcSheet.getColOutlineManager() != null && srcSheet.getColOutlineManager().getOutline().maxLevel > 0)
                                        || targetSheet.getColOutlineManager() != null && targetSheet.getColOutlineManager().getOutline().maxLevel > 0;
                    }
                    targetSheet.clearFormats(new CVSelection(CVBaseUtility.getXti(targetSheet), curTargetRange));
                }

                // The snapshot's worksheet-level format index is mapped to the target book and
                // applied over the first target range.
                final short index = CVAbstractCell.changeCellFormatIndex(srcSheet.getBook(), targetSheet.getBook(), clonedRange.getCellFormatIndex());
                targetSheet.setCellFormatIndexOfWorkSheet(targetRanges[0], index);

                final IndexRange rowIindexRange = clonedRange.getRowInfoRange();
                if (rowIindexRange != null && rowIindexRange.lastIndex != -1 && rowIindexRange.getSize() > 0) {
                    // Row settings are copied from the bottom row up. The target row is created at
                    // the same index as the source row, since a whole-sheet paste starts at row 0.
                    for (int srcRow = rowIindexRange.lastIndex; srcRow >= rowIindexRange.firstIndex; srcRow--) {
                        final CVRow targetRow;
                        final CVRowInfo rowInfo = clonedRange.getRowInfo(srcRow);
                        // A row is written unless skipBlanks is set and it has no info, or it is
                        // clean and its format is not merged.
                        if (!pasteSpecial.skipBlanks || rowInfo != null && (!clonedRange.isCleanRow(srcRow) || srcSheet.getCellFormat(rowInfo.getCellFormatIndex()).isMerged())) {
                            targetRow = targetSheet.newRow(srcRow);
                            if (pasteSpecial.pasteOption == 0 || pasteSpecial.pasteOption == 4) {
                                if (rowInfo != null) {
                                    targetRow.setCellFormatIndex(getSrcCellFormatIndex(rowInfo.getCellFormatIndex()));
                                    targetRow.setSize(rowInfo.getSizeIgnoreHidden());
                                    targetRow.setOption(rowInfo.getOption());
                                }
                            } else if (pasteSpecial.pasteOption == 7) {
                                if (rowInfo != null) {
                                    final CellFormat srcCF = (CellFormat) srcSheet.getBook().m_CFormatMgr.get(rowInfo.getCellFormatIndex());
                                    final CellFormat targetCF = (CellFormat) targetSheet.getBook().m_CFormatMgr.get(targetRow.getCellFormatIndex());

                                    final CellFormat newCF = srcCF.copy();
                                    newCF.setBorder(targetCF.getTopStyle(), targetCF.getTopColor(), targetCF.getBottomStyle(), targetCF.getBottomColor(), targetCF.getLeftStyle(),
                                                    targetCF.getLeftColor(), targetCF.getRightStyle(), targetCF.getRightColor(), targetCF.getDiagStyle(), targetCF.getDiagColor(),
                                                    targetCF.getDiagGrbit());

                                    final short newCFIndex = (short) srcSheet.getBook().m_CFormatMgr.getIndexOf(newCF);
                                    targetRow.setCellFormatIndex(getSrcCellFormatIndex(newCFIndex));
                                    targetRow.setSize(rowInfo.getSizeIgnoreHidden());
                                    targetRow.setOption(rowInfo.getOption());
                                }
                            } else if (pasteSpecial.pasteOption == 10 || pasteSpecial.pasteOption == 9) {
                                if (rowInfo != null) {
                                    final CellFormat srcCF = (CellFormat) srcSheet.getBook().m_CFormatMgr.get(rowInfo.getCellFormatIndex());
                                    final CellFormat newCF = srcCF.copy();
                                    newCF.setFormat(srcCF.getFormat());
                                    final short newCFIndex = (short) srcSheet.getBook().m_CFormatMgr.getIndexOf(newCF);

                                    targetRow.setCellFormatIndex(getSrcCellFormatIndex(newCFIndex));
                                    targetRow.setSize(rowInfo.getSizeIgnoreHidden());
                                    targetRow.setOption(rowInfo.getOption());
                                }
                            }
                        }
                    }
                }

                pasteColFormat();
            }

            // Cells are pasted row by row from the bottom. For each snapshot row,
            // initRowIndexRange fills colIndexRange with the occupied columns and reports whether
            // there are any; sheet indices are turned into offsets by subtracting the source
            // top-left.
            IndexRange rowIndexRange = clonedRange.getRowRange();
            IndexRange colIndexRange = new IndexRange(0, -1);
            if (rowIndexRange != null && rowIndexRange.lastIndex != -1 && rowIndexRange.getSize() > 0) {
                int orgCurSrcRow = curSourceRange.getRow1();
                int orgCurSrcCol = curSourceRange.getCol1();
                for (int orgCurTargetRow = rowIndexRange.lastIndex; orgCurTargetRow >= rowIndexRange.firstIndex; orgCurTargetRow--) {

                    if (clonedRange.initRowIndexRange(orgCurTargetRow - orgCurSrcRow, colIndexRange)) {

                        for (int orgCurTargetCol = colIndexRange.lastIndex; orgCurTargetCol >= colIndexRange.firstIndex; orgCurTargetCol--) {
                            pasteCell(orgCurTargetRow - orgCurSrcRow, orgCurTargetCol - orgCurSrcCol);
                        }
                    }
                }
            }

            // All merges of the source sheet are re-created in the target. A merge that fails is
            // printed and skipped, and the rest are still tried.
            CVMergedCells mcs = srcSheet.getMergedCells();
            for (int i = 0; i < mcs.getMergeCount(); i++) {
                try {
                    targetSheet.getMergeHandler().merge(mcs.getMerge(i));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Row and column outline symbols are rebuilt from scratch for the whole-sheet case.
            pasteRowOuntlineSymbols(true);
            pasteColOuntlineSymbols(true);

        }
        else {
            // Merges are re-created for options 0, 7, 5 and 4; other options leave the target's
            // merges as they are.
            final boolean result = pasteSpecial.pasteOption == 0
                || pasteSpecial.pasteOption == 7
                || pasteSpecial.pasteOption == 5
                || pasteSpecial.pasteOption == 4;

            if (result) {

                final CVRange srcRange = curSourceRange.clone();
                final CVMergedCells targetMergedCells;

                // A whole-sheet source inside a non-whole-sheet selection type replaces every
                // target merge with the source sheet's merges.
                if (srcRange.isWholeSheet(targetSheet)) {
                    targetMergedCells = targetSheet.getMergedCells();
                    targetMergedCells.removeAllMergedRanges();
                    targetMergedCells.add(srcSheet.getMergedCells());

                } else {
                    // The tile's area is the source range moved to the tile origin, with row and
                    // column counts swapped when transposing.
                    srcRange.moveTo(curTargetRow, curTargetCol);
                    if (pasteSpecial.transpose) {
                        final int tempRow = srcRange.getRowCount();
                        srcRange.setRow2(srcRange.getRow1() + srcRange.getColCount() - 1);
                        srcRange.setCol2(tempRow + srcRange.getCol1() - 1);
                    }

                    // Takes the smallest bounds that cover that area together with the target
                    // merges touching it, and the snapshot's merges moved to the tile origin.
                    CVRange pastedMergeRange = targetSheet.getMergedCells().getMinBounds(srcRange);
                    targetMergedRanges = clonedRange.getMergedRanges(curTargetRow, curTargetCol);

                    // Example: limitRange rows 5..7, columns 2..3 resizes a moved merge starting
                    // at (5,2) to rows 5..7, columns 2..3, whatever its copied size.
                    if (limitRange != null && targetMergedRanges != null) {
                        for (int i = 0; i < targetMergedRanges.length; i++) {
                            if (targetMergedRanges[i].getRow1() == limitRange.getRow1() && targetMergedRanges[i].getCol1() == limitRange.getCol1()) {
                                targetMergedRanges[i].setRow2(targetMergedRanges[i].getRow1() + limitRange.getRowCount() - 1);
                                targetMergedRanges[i].setCol2(targetMergedRanges[i].getCol1() + limitRange.getColCount() - 1);
                            }
                        }
                    }

                    if (targetMergedRanges != null) {
                        // When the bounds differ from the source range, only merges inside the
                        // bounds that span more than one cell are kept. With none left, the array
                        // becomes empty, so pasteCellFormat strips merged flags from every pasted
                        // cell.
                        if (!pastedMergeRange.equals(curSourceRange)) {
                            List<CVRange> ranges = new ArrayList<CVRange>();
                            for (int i = 0; i < targetMergedRanges.length; i++) {
                                if (pastedMergeRange.contains(targetMergedRanges[i]) && !targetMergedRanges[i].isSingleCell()) {

                                    ranges.add(targetMergedRanges[i]);

                                }
                            }
                            if (ranges.size() > 0) {
                                targetMergedRanges = new CVRange[ranges.size()];
                                for (int i = 0; i < targetMergedRanges.length; i++) {
                                    targetMergedRanges[i] = ranges.get(i);
                                }
                            } else {
                                targetMergedRanges = new CVRange[0];
                            }
                        }

                        try {
                            for (int i = 0; i < targetMergedRanges.length; i++) {
                                CVRange copiedRange;
                                // Transposing mirrors each merge about the bounds' top-left.
                                // Example: bounds top-left (10,2), merge row 10, columns 3..5
                                // becomes rows 11..13, column 2.
                                if (pasteSpecial.transpose) {
                                    copiedRange = new CVRange(pastedMergeRange.getRow1() + (targetMergedRanges[i].getCol1() - pastedMergeRange.getCol1()), pastedMergeRange.getCol1()
                                                    + (targetMergedRanges[i].getRow1() - pastedMergeRange.getRow1()), pastedMergeRange.getRow1()
                                                    + (targetMergedRanges[i].getCol2() - pastedMergeRange.getCol1()), pastedMergeRange.getCol1()
                                                    + (targetMergedRanges[i].getRow2() - pastedMergeRange.getRow1()));

                                } else {
                                    copiedRange = targetMergedRanges[i];
                                }
                                // Merges touching the except range are not re-created. The first
                                // failing merge ends the loop, and the error is printed.
                                if (exceptRange == null || !exceptRange.intersects(copiedRange)) {
                                    targetSheet.getMergeHandler().merge(copiedRange);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // Row selections paste row formats, then row data. Column selections paste column
            // formats, then column data. Both then update outline symbols over the tile without
            // dropping the existing manager.
            switch (selectionType) {
                case 2:
                case 3:
                    pasteRowFormat();
                    pasteRowData();

                    pasteRowOuntlineSymbols(false);
                    break;

                case 4:
                case 5:
                    pasteColFormat();
                    pasteColData();

                    pasteColOuntlineSymbols(false);
                    break;

                case 6:
                case 7:
                case 8:
                    pasteRange();
                    break;
            }
        }

        if (!ignoreObject && pasteSpecial.pasteOption != 0) {
        }
    }

    /**
     * Pastes a plain range tile from its bottom-right cell up to its top-left, clipped to
     * curTargetRange. The top-left of an array formula is therefore reached after its other cells,
     * which return early anyway. A merge paste writes only offset (0,0).
     */
    private void pasteRange() throws CloneNotSupportedException {


        if (isMergePaste) {
            pasteCell(0, 0);
        } else {

            final int rowCount;
            // A tile that runs past the target range is cut at its edge. Example: target rows
            // 10..14, tile row 13, 4 source rows gives 13+3=16, which is past 14, so rowCount
            // becomes 4-2-1=1 and only offsets 1 and 0 (rows 14 and 13) are pasted.
            if (curTargetRow + sourceRowCount - 1 > curTargetRange.getRow2()) {
                rowCount = sourceRowCount - (curTargetRow + sourceRowCount - 1 - curTargetRange.getRow2()) - 1;
            } else {
                rowCount = sourceRowCount - 1;
            }
            final int colCount;
            if (curTargetCol + sourceColCount - 1 > curTargetRange.getCol2()) {
                colCount = sourceColCount - (curTargetCol + sourceColCount - 1 - curTargetRange.getCol2()) - 1;
            } else {
                colCount = sourceColCount - 1;
            }

            // Excluded target cells are skipped before pasteCell is called, using the untransposed
            // target position.
            for (int src_row = rowCount; src_row >= 0; src_row--) {
                for (int src_col = colCount; src_col >= 0; src_col--) {

                    if (!checkExceptRange(curTargetRow + src_row, curTargetCol + src_col)) {
                        pasteCell(src_row, src_col);
                    }
                }
            }
        }
    }

    /**
     * Pastes row data from the last source row up, skipping excluded target rows.
     */
    private void pasteRowData() throws CloneNotSupportedException {

        IndexRange cIndexRange = new IndexRange(0, -1);

        for (int curSrcRow = sourceRowCount - 1; curSrcRow >= 0; curSrcRow--) {

            if (!checkExceptRow(curTargetRow + curSrcRow)) {

                // Transposing pastes every column index up to the sheet's last column for each
                // row, since the row's occupied columns do not apply after the swap. Without
                // transpose, only the occupied columns reported by initRowIndexRange are visited.
                if (pasteSpecial.transpose) {
                    for (int curSrcCol = targetSheet.getMaxCol(); curSrcCol >= 0; curSrcCol--) {
                        pasteCell(curSrcRow, curSrcCol);
                    }
                } else {
                    if (clonedRange.initRowIndexRange(curSrcRow, cIndexRange)) {
                        for (int curSrcCol = cIndexRange.lastIndex; curSrcCol >= cIndexRange.firstIndex; curSrcCol--) {
                            pasteCell(curSrcRow, curSrcCol);
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies row settings for each source row, from the bottom up. newRow runs for every
     * non-excluded row, so the target row exists before any setting is written. Rows filtered by
     * skipBlanks, and every row when transposing, get no format change.
     */
    private void pasteRowFormat() {

        for (int curSrcRow = sourceRowCount - 1; curSrcRow >= 0; curSrcRow--) {

            if (!checkExceptRow(curTargetRow + curSrcRow)) {
            	
            	final CVRowInfo rowInfo = clonedRange.getRowInfo(curSrcRow);
                final Row targetRow = (Row) targetSheet.newRow(curTargetRow + curSrcRow);

                // With skipBlanks, a row is skipped when it has no info, or it is clean and its
                // format is not merged. A transposed paste always skips row formatting.
                if (pasteSpecial.skipBlanks && (rowInfo == null || clonedRange.isCleanRow(curSrcRow) && !srcSheet.getCellFormat(rowInfo.getCellFormatIndex())
                                .isMerged()) || pasteSpecial.transpose) {
                    continue;
                }

                // For options 0 and 4, the row outline flag is set once any source row info or
                // target row has an outline level. Once true, it stays true.
                if ((pasteSpecial.pasteOption == 0 || pasteSpecial.pasteOption == 4) && !isRowOutline) {
                    isRowOutline = (rowInfo != null && rowInfo.getOutlineLevel() > 0) || (targetRow != null && targetRow.getOutlineLevel() > 0);
                }

                // Without arithmetic, the target row's own settings are cleared first, with format
                // index 0.
                if (pasteSpecial.operateOption == 11) {
                    targetRow.clear(targetSheet, 3, (short) 0);
                }

                if (pasteSpecial.pasteOption == 0 || pasteSpecial.pasteOption == 4) {

                    if (rowInfo != null) {
                        targetRow.setCellFormatIndex(getSrcCellFormatIndex(rowInfo.getCellFormatIndex()));
                        targetRow.setSize(rowInfo.getSizeIgnoreHidden());
                        targetRow.setOption(rowInfo.getOption());
                    } else {
                        // A source row without info resets the target row to the sheet's default
                        // format, default height and option 0, so old row settings do not remain.
                        targetRow.setCellFormatIndex(targetSheet.getCellFormatIndex());
                        targetRow.setSize(targetSheet.getDefaultRowHeight());
                        targetRow.setOption((short) 0);
                    }
                } else if (pasteSpecial.pasteOption == 7) {
                    if (rowInfo != null) {
                        final CellFormat srcCF = (CellFormat) srcSheet.getBook().m_CFormatMgr.get(rowInfo.getCellFormatIndex());
                        final CellFormat targetCF = (CellFormat) targetSheet.getBook().m_CFormatMgr.get(targetRow.getCellFormatIndex());

                        final CellFormat newCF = srcCF.copy();
                        newCF.setBorder(targetCF.getTopStyle(), targetCF.getTopColor(), targetCF.getBottomStyle(), targetCF.getBottomColor(), targetCF.getLeftStyle(), targetCF.getLeftColor(),
                                        targetCF.getRightStyle(), targetCF.getRightColor(), targetCF.getDiagStyle(), targetCF.getDiagColor(), targetCF.getDiagGrbit());

                        final short newCFIndex = (short) srcSheet.getBook().m_CFormatMgr.getIndexOf(newCF);
                        targetRow.setCellFormatIndex(getSrcCellFormatIndex(newCFIndex));
                        targetRow.setSize(rowInfo.getSizeIgnoreHidden());
                        targetRow.setOption(rowInfo.getOption());
                    } else {
                        targetRow.setCellFormatIndex(targetSheet.getCellFormatIndex());
                        targetRow.setSize(targetSheet.getDefaultRowHeight());
                        targetRow.setOption((short) 0);
                    }
                } else if (pasteSpecial.pasteOption == 10 || pasteSpecial.pasteOption == 9) {
                    if (rowInfo != null) {

                        final CellFormat srcCF = (CellFormat) srcSheet.getBook().m_CFormatMgr.get(rowInfo.getCellFormatIndex());
                        final CellFormat newCF = srcCF.copy();
                        newCF.setFormat(srcCF.getFormat());
                        final short newCFIndex = (short) srcSheet.getBook().m_CFormatMgr.getIndexOf(newCF);
                        targetRow.setCellFormatIndex(getSrcCellFormatIndex(newCFIndex));
                        targetRow.setSize(rowInfo.getSizeIgnoreHidden());
                        targetRow.setOption(rowInfo.getOption());
                    } else {
                        targetRow.setCellFormatIndex(targetSheet.getCellFormatIndex());
                        targetRow.setSize(targetSheet.getDefaultRowHeight());
                        targetRow.setOption((short) 0);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds row outline symbols over the pasted rows. This only happens when the target shows
     * outline symbols and a row outline level was seen. The whole-sheet path passes true to drop
     * the existing manager first.
     */
    private void pasteRowOuntlineSymbols(boolean resetManager) {

        if (targetSheet.isShowOutlineSymbols()) {
            if (isRowOutline) {
                if (resetManager) {
                    targetSheet.removeRowOutlineManager();
                }

                final Sheet.OutlineManager rowOutlineMgr = (Sheet.OutlineManager) targetSheet.getRowOutlineManager();
                if (rowOutlineMgr == null) {
                    ((Sheet.OutlineManager) targetSheet.makeRowOutlineManager()).resetRow(curTargetRow, curTargetRow + sourceRowCount - 1);
                } else {
                    rowOutlineMgr.resetRow(curTargetRow, curTargetRow + sourceRowCount - 1);
                }
            }
        }
    }

    /**
     * Writes a pasted value at (row, col) with the given format index. null clears the cell but
     * keeps the index. A blank, empty or formula source stores only its value. Any other cell is
     * cloned whole, and the format index is applied afterwards.
     */
    private void setCellData(int row, int col, ICell srcObj, short cfIdx) throws CloneNotSupportedException {

        if (srcObj == null) {
            targetSheet.setCellData(row, col, (ICell) null);
            targetSheet.setCellData(row, col, cfIdx);
        } else if (srcObj.isBlankCell() || srcObj.isEmptyCell() || srcObj.isFormulaCell()) {
            // only the value of a formula cell is pasted
            if (CVBaseUtility.isNumberCell(srcObj.getType())) {
                // Value kinds are picked by the getter they pair with: number types store a
                // double, type 3 a logical, type 2 a shared-string index from the target book, and
                // type 4 an error code. Any other type clears the cell.
                targetSheet.setCellData(row, col, srcObj.getCellDoubleData(), cfIdx);
            } else if (srcObj.getType() == 3) {
                targetSheet.setCellData(row, col, srcObj.getCellLogicalData(), cfIdx);
            } else if (srcObj.getType() == 2) {
                CVBook book = targetSheet.getBook();
                targetSheet.setCellData(row, col, book.getSSTIndex(srcObj.getCellTextData(book)), cfIdx);
            } else if (srcObj.getType() == 4) {
                targetSheet.setCellData(row, col, srcObj.getCellErrorData(), cfIdx);
            } else {
                targetSheet.setCellData(row, col, (ICell) null);
            }
        } else {
            targetSheet.setCellData(row, col, (ICell) srcObj.clone());
            targetSheet.setCellData(row, col, cfIdx);
        }
    }

    /**
     * Combines a source cell with the target cell by operateOption. Value pastes compute a number,
     * or wrap a target formula in a new formula. Formula pastes build a text formula joining the
     * target content and the shifted source formula with the operation symbol. Nothing happens
     * when both cells are null.
     */
    private void setCombinedCellsWithOperation(final int srcCurRow, final int srcCurCol, final int targetCurRow, final int targetCurCol) throws CloneNotSupportedException {

        final ICell srcCell = getSrcObj(srcCurRow, srcCurCol);
        final ICell targetCell = targetSheet.get(targetCurRow, targetCurCol);
        final short cellFormatIdx = targetSheet.getCellFormatIndex(targetCurRow, targetCurCol);
        // A target counts as present only when it is neither empty nor blank; a blank target is
        // treated like no target.
        final boolean existTargetCell = targetCell != null ? !targetCell.isEmptyCell() && !targetCell.isBlankCell() : false;

        if (srcCell != null || targetCell != null) {
            // Options 3 and 10, a null source, or a non-formula source go the value way; only a
            // formula source under other options builds a combined formula.
            final boolean isNotFormulaCell = pasteSpecial.pasteOption == 3
                            || pasteSpecial.pasteOption == 10
                            || srcCell == null
                            || !srcCell.isFormulaCell();

            if (isNotFormulaCell) {
                // Example: a source of 5 over a numeric target of 12 with option 13 stores 7. With
                // no target and option 13 the result is 0 minus 5, that is -5.
                final double value = getSrcCellValueDealtWithValue(srcSheet.getBook(), srcCell);


                if (existTargetCell) {

                    if (targetCell instanceof FormulaCell) {
                        // A formula target is turned back into text at its own position. A
                        // non-empty text gets the first character dropped and is rewrapped as "=("
                        // text ")", followed by the operation symbol and the formatted source
                        // number, then entered without recalculation and given back its format.
                        String prefixSymbol = formulaUnparser.unparse((byte) 100, ((FormulaCell) targetCell).getFormula(), targetSheet.getSheetIndex(), targetCurRow, targetCurCol);

                        targetCell.clear(targetSheet.getBook(), 1, cellFormatIdx, false);
                        if (prefixSymbol == null || prefixSymbol.length() == 0) {
                            setCellData(targetCurRow, targetCurCol, srcCell, cellFormatIdx);
                        } else {
                            prefixSymbol = prefixSymbol.substring(1);
                            prefixSymbol = "=(" + prefixSymbol + ")";
                            prefixSymbol += pasteSpecial.getOperationSymbol();
                            prefixSymbol += Format.formatGeneral(value, false);
                            try {
                                targetSheet.setCellDataWithoutRecalc(targetSelection, targetCurRow, targetCurCol, prefixSymbol, false, null);
                                targetSheet.setCellData(targetCurRow, targetCurCol, cellFormatIdx);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (targetCell.isNumericCell()) {
                        // A numeric target is combined directly. A divide by zero is caught, and
                        // the target gets the CVErr error value instead. Targets that are neither
                        // formulas nor numbers are left unchanged.
                        try {
                            final double targetValue = getCombinedValueWithOperaion(value, targetCell.getCellDoubleData());
                            targetSheet.setCellData(targetCurRow, targetCurCol, targetValue, cellFormatIdx);
                        } catch (Exception e) {
                            final CVErr div0Error = new CVErr((byte) 1);
                            targetSheet.setCellData(targetCurRow, targetCurCol, div0Error.getErrorValue(), cellFormatIdx);
                        }
                    }
                } else {
                    // Without a target, only a numeric source writes anything, combined with 0.
                    if (srcCell != null && srcCell.isNumericCell()) {
                        try {
                            final double targetValue = getCombinedValueWithOperaion(value, 0.0);
                            targetSheet.setCellData(targetCurRow, targetCurCol, targetValue, cellFormatIdx);
                        } catch (Exception e) {
                            final CVErr div0Error = new CVErr((byte) 1);
                            targetSheet.setCellData(targetCurRow, targetCurCol, div0Error.getErrorValue(), cellFormatIdx);
                        }
                    }
                }
            } else {
                String s1 = "";

                final byte[] formula;
                final int startRow;
                final int startCol;
                final int refClass;

                // An array formula supplies its shared formula and its top-left as the anchor; a
                // plain formula cell supplies its own formula and sheet position. The two use
                // different reference classes when unparsed.
                final CVArrayFormula af = clonedRange.getArrayFormula(srcCurRow, srcCurCol);
                if (af != null) {
                    formula = af.getFormula();
                    startRow = af.getRange().getRow1();
                    startCol = af.getRange().getCol1();
                    refClass = 102;
                } else {
                    formula = ((FormulaCell) srcCell).getFormula();
                    startRow = clonedRange.getRowIndex(srcCurRow);
                    startCol = clonedRange.getColIndex(srcCurCol);
                    refClass = 100;
                }

                // References are shifted on a copy, so the snapshot formula stays unchanged for
                // later tiles, then the result is unparsed as text.
                byte[] cloneFormula = new byte[formula.length];
                System.arraycopy(formula, 0, cloneFormula, 0, formula.length);
                final boolean isTrans = pasteSpecial.transpose;
                CVFormulaModifier.copyRef(targetSheet.getBook(), cloneFormula, startRow, startCol, targetCurCol - startCol, targetCurRow - startRow, isTrans);
                String s2 = formulaUnparser.unparse((byte) refClass, cloneFormula, srcSheet.getSheetIndex(), startRow, startCol);
                // If the shifted formula gives no text, the target is cleared and setCellData
                // stores the source's value.
                if (s2 == null || s2.length() == 0) {
                    if (targetCell != null && !targetCell.isEmptyCell() && !targetCell.isBlankCell()) {
                        targetSheet.setCellData(targetCurRow, targetCurCol, targetCell.clear(targetSheet.getBook(), 1, cellFormatIdx, false));
                    }
                    setCellData(targetCurRow, targetCurCol, srcCell, cellFormatIdx);
                } else {
                    s2 = s2.substring(1);

                    // Example with option 14: a numeric target 3 and source text "=A1" give "=3" +
                    // symbol + "(A1)". A formula target gives "=(target)" + symbol + "(A1)". No
                    // target gives "=0" + symbol + "(A1)".
                    if (existTargetCell) {

                        if (targetCell instanceof FormulaCell) {
                            String fStr = formulaUnparser.unparse((byte) refClass, ((FormulaCell) targetCell).getFormula(), targetSheet.getSheetIndex(), targetCurRow, targetCurCol);
                            fStr = fStr.substring(1);
                            s1 = "=(" + fStr + ")";
                            s1 += pasteSpecial.getOperationSymbol();
                            s1 += "(" + s2 + ")";

                        } else if (targetCell.isNumericCell()) {
                            s1 = "=" + Format.formatGeneral(targetCell.getCellDoubleData(), false);
                            s1 += pasteSpecial.getOperationSymbol();
                            s1 += "(" + s2 + ")";
                        }

                        // The target is cleared after its text has been read. A target that is
                        // neither formula nor number leaves s1 empty, so nothing further is
                        // written.
                        targetSheet.setCellData(targetCurRow, targetCurCol, targetCell.clear(targetSheet.getBook(), 1, cellFormatIdx, false));
                    } else {
                        s1 = "=0" + pasteSpecial.getOperationSymbol();
                        s1 += "(" + s2 + ")";
                    }

                    // The combined text is entered without recalculation and the target's format
                    // index is put back, since entering text may change it.
                    if (!s1.equals("")) {

                        try {
                            targetSheet.setCellDataWithoutRecalc(targetSelection, targetCurRow, targetCurCol, s1, false, null);
                            targetSheet.setCellData(targetCurRow, targetCurCol, cellFormatIdx);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the undo edit only when the last paste passed its checks; null otherwise or when
     * none was prepared.
     */
    public final CompoundEdit getUndoEdit() {
        return beforePaste ? undoEdit : null;
    }
    
    /**
     * Runs one paste into the sheet and ranges given by the context. It returns false when the
     * target's size or origin does not fit the source, or on any exception. It returns true
     * otherwise, even when a later check refused the target; in that case a toast was shown and
     * beforePaste is false.
     */
    public final boolean paste(PasteContext context) {

        this.isUndo = context.isUndo();

        try {
            // A snapshot from the constructor is used first, then one stored in copyData, and
            // finally a new one built from the first source range.
            if (clonedRange == null) {
                clonedRange = copyData.clonedRange;
                if (clonedRange == null) {
                    clonedRange = new ClonedRange(srcSheet, srcRanges[0]);
                }
            }

            // Target settings arrive by key: "sheet", "ranges", "exceptRange", "limitRanges",
            // "pasteSpecial", "mergePaste", "exceptShapes" and "ignoreObject". The last two count
            // as set whenever any value is present.
            targetSheet = (Sheet) context.get("sheet");
            targetRanges = (CVRange[]) context.get("ranges");
            exceptRange = (CVRange) context.get("exceptRange");
            targetSelection = new CVSelection();
            targetSelection.setXti(CVBaseUtility.getXti(targetSheet));
            targetSelection.setRefs(CVRangeUtil.getClonedRanges(targetRanges));
            formulaUnparser = ((Book) targetSheet.getBook()).getFormulaManager().getFormulaUnparser();
            limitRange = (CVRange) context.get("limitRanges");

        	pasteSpecial = (PasteSpecial) context.get("pasteSpecial");
        	

        	// Without paste options in the context, a default PasteSpecial is used.
        	if (pasteSpecial == null) {

        		pasteSpecial = new PasteSpecial();
        	}
        	
        	Boolean value = (Boolean) context.get("mergePaste");
        	isMergePaste = value != null ? value.booleanValue() : false;

            exceptShapes = context.get("exceptShapes") != null;
            ignoreObject = context.get("ignoreObject") != null;

            boolean isPasteOk = true;
            
            this.afRange = null;
            
            // Source size comes from the snapshot; later tiling steps by these counts.
            this.curSourceRange = clonedRange.getRange();
    		sourceRowCount = clonedRange.getRowCount();
    		sourceColCount = clonedRange.getColCount();
    		
            final CVRange srcRange = clonedRange.getRange();

            int arrangedRow = 0;
            int arrangedCol = 0;

            final int targetRow = targetRanges[0].getRow1();
            final int targetCol = targetRanges[0].getCol1();
            // Only the first target range is sized against the source. An exact size match pastes
            // the full source there.
            if (targetRanges[0].getRowCount() == srcRange.getRowCount() && targetRanges[0].getColCount() == srcRange.getColCount()) {
                arrangedRow = sourceRowCount;
                arrangedCol = sourceColCount;
            } else {
                // whole sheets, columns and rows can only be pasted at the matching origin
                if (srcRange.isWholeSheet(targetSheet)) {
                    if ((targetRanges[0].getRow1() != 0) || (targetRanges[0].getCol1() != 0)) {
                        isPasteOk = false;
                    } else {
                        arrangedRow = sourceRowCount;
                        arrangedCol = sourceColCount;
                    }
                } else if (srcRange.isEntireCol(targetSheet)) {
                    if ((targetRanges[0].getRow1() != 0)) {
                        isPasteOk = false;
                    } else {
                        arrangedRow = sourceRowCount;
                        arrangedCol = sourceColCount;
                    }
                } else if (srcRange.isEntireRow(targetSheet)) {
                    if ((targetRanges[0].getCol1() != 0)) {
                        isPasteOk = false;
                    } else {
                        arrangedRow = sourceRowCount;
                        arrangedCol = sourceColCount;
                    }
                } else {
                	if (sourceRowCount == 1 && sourceColCount == 1) {
                		// a single cell fills the whole target selection
                		arrangedRow = targetRanges[0].getRowCount();
                		arrangedCol = targetRanges[0].getColCount();

                	} else {
                		arrangedRow = sourceRowCount;
                		arrangedCol = sourceColCount;
                	}
                }

                // When the origin rule fails, a toast is shown, and the method later returns false
                // without running afterPaste.
                if (!isPasteOk) {
                    activity.showToastMessage(activity.getString(R.string.calc_msg_paste_invalid_selection));
                }
            }

            if (isPasteOk) {
            	
                // Transposing swaps the arranged size: a 2-row by 5-column source takes 5 rows by
                // 2 columns.
                if (pasteSpecial.transpose) {
                    arrangedRow = sourceColCount;
                    arrangedCol = sourceRowCount;
                }

                // Example: target top-left (4,1) with 3 arranged rows and 2 columns gives rows
                // 4..6, columns 1..2.
                final CVRange arrangedRange = new CVRange(targetRow, targetCol, targetRow + arrangedRow - 1, targetCol + arrangedCol - 1);

                arrangedRanges = new CVRange[] { arrangedRange };

                // The selection is only moved to the arranged range when that range is legal and
                // inside the sheet; otherwise it keeps the original target refs.
                if (!arrangedRange.isIllegal(targetSheet) && !arrangedRange.isOutOfBound(targetSheet)) {
                    final CVRange[] transposedRanges = arrangedRanges;
                    targetSelection.setRefs(transposedRanges);
                    targetSelection.setActiveRC(transposedRanges[0].getRow1(), transposedRanges[0].getCol1());
                }
            }

            if (isPasteOk) {
                // Invalid merges are collected once, before the tiling loop, for the skip tests in
                // pasteCell.
                srcInvalidMergedRanges = clonedRange.getInvalidMergedRanges();
                targetInvalidMergedRanges = targetSheet.getMergedCells().getRangesIntersectedPartiallyWith(targetSelection);

                // Crossing merges are found only for one source range pasted onto an overlapping
                // but different position. They are taken from the overlap of the two ranges.
                if (srcRanges.length == 1 && arrangedRanges.length == 1 && !srcRanges[0].equals(arrangedRanges[0]) && srcRanges[0].intersects(arrangedRanges[0])) {
                    final CVRange intersectRange = new CVRange();
                    intersectRange.intersect(srcRanges[0], arrangedRanges[0]);
                    crossContainedMergedRanges = targetSheet.getMergedCells().getContainedRanges(intersectRange);
                    crossIntersectedMergedRanges = targetSheet.getMergedCells().getRangesIntersectedPartiallyWith(intersectRange);
                }
            }

            // For a fill, the auto-filter range is kept only when the selection shares rows with
            // it, so hidden filtered rows there are skipped.
            if (context.isFill()) {
                final CVAutoFilterManager afm = targetSheet.getAutoFilterManager();
                if (afm != null) {
                    afRange = afm.getRange();
                    if (!targetSelection.intersectRows(afRange.getRow1(), afRange.getRow2())) {
                        afRange = null;
                    }
                }
            }

            if (isPasteOk) {
                // The undo edit is built before any change, from the arranged ranges and the
                // crossing merges that afterPaste will unmerge, so undo can restore them.
                if (context.prepareUndoEdit) {
                    undoEdit = new SelectionPasteUndoEdit(activity, method, srcSheet, targetSheet, clonedRange, CVRangeUtil.getClonedRanges(arrangedRanges), pasteSpecial, clearCopyState);

                    undoEdit.setTargetInvalidMergedRanges(targetInvalidMergedRanges);
                    if (isMergePaste) {
                        undoEdit.setMergePaste(true);
                    }

                    if (exceptRange == null && crossContainedMergedRanges != null) {
                        undoEdit.setCorssContainedMergedRanges(crossContainedMergedRanges);
                    }

                    if (exceptRange == null && crossIntersectedMergedRanges != null) {
                        undoEdit.setCorssIntersectedMergedRanges(crossIntersectedMergedRanges);
                    }
                }

                // arrangedRanges holds one range, so this loop runs once; its breaks end the paste
                // early.
                for (int i = 0; i < arrangedRanges.length; i++) {

                    curTargetRange = arrangedRanges[i];

                    // Example: arranged range rows 5..7, columns 1..2 becomes curTargetRange rows
                    // 5..6, columns 1..3.
                    if (pasteSpecial.transpose) {
                        curTargetRange = new CVRange(curTargetRange.getRow1(), curTargetRange.getCol1(), curTargetRange.getRow1() + curTargetRange.getColCount() - 1, curTargetRange.getCol1()
                                        + curTargetRange.getRowCount() - 1);
                    }

                    curTargetRow = curTargetRange.getRow1();
                    curTargetCol = curTargetRange.getCol1();

                    // Options 4, 5 and 6 skip the array-formula check.
                    switch (pasteSpecial.pasteOption) {

                        case 4:
                        case 5:
                        case 6: {
                            isPasteOk = true;
                            break;
                        }

                        default: {
                            // array formulas cut partially by the target cannot be changed
                            final AbstractFormulaManager intrAryRangeList = targetSheet.getArrayFormulaManager().getIntersectedFormulaManager(curTargetRange);

                            // If fewer array formulas are wholly inside the target than touch it,
                            // some formula sticks out. That refuses the paste unless every
                            // sticking-out overlap lies inside the except range.
                            if (intrAryRangeList.size() != intrAryRangeList.getContainedFormulaManager(curTargetRange).size()) {
                                if (exceptRange == null) {
                                    isPasteOk = false;
                                } else {
                                    final CVRange ovePastedArrayRange = new CVRange();
                                    for (int r = 0; r < intrAryRangeList.size(); r++) {
                                        final CVRange arrayRange = intrAryRangeList.getAbstractFormula(r).getRange();
                                        if (!curTargetRange.contains(arrayRange)) {
                                            ovePastedArrayRange.intersect(curTargetRange, arrayRange);
                                            if (!exceptRange.contains(ovePastedArrayRange)) {
                                                isPasteOk = false;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }

                            if (!isPasteOk) {
                                activity.showToastMessage(activity.getString(R.string.calc_msg_formula_array_modification));
                                break;
                            }
                        }
                    }

                    // A refusal ends the loop with beforePaste false; afterPaste then only shrinks
                    // rows.
                    if (!isPasteOk) {
                        beforePaste = false;
                        break;
                    }

                    final AbstractFormulaManager fomulaMgr = clonedRange.getAbstractFormulaManager();

                    boolean isExistRefIntsctCurTargetRange;
                    // Refused when method is 0, the snapshot holds formulas, and the paste lands
                    // on the same sheet partly over its own source. Otherwise any array formula
                    // touching the target refuses an arithmetic paste.
                    if (method == 0 && fomulaMgr != null && fomulaMgr.size() > 0
                                    && srcSheet == targetSheet
                                    && !curTargetRange.contains(curSourceRange)
                                    && curTargetRange.intersects(curSourceRange)) {
                        isExistRefIntsctCurTargetRange = true;
                    } else {
                        final AbstractFormulaManager intrAryRangeList = targetSheet.getArrayFormulaManager().getIntersectedFormulaManager(curTargetRange);

                        isExistRefIntsctCurTargetRange = pasteSpecial.operateOption != 11 && intrAryRangeList.size() > 0;
                    }

                    if (isExistRefIntsctCurTargetRange) {
                        activity.showToastMessage(activity.getString(R.string.calc_msg_formula_array_modification));
                        beforePaste = false;
                        break;
                    }

                    // A target that cuts a merge partly is refused with a toast, so no merge is
                    // split by the paste.
                    if (targetSheet.getMergedCells().isIntersectedRange(curTargetRange)) {
                    	
                        CVRange[] intersectedRanges = targetSheet.getMergedCells().getRangesIntersectedPartiallyWith(curTargetRange);
                        if (intersectedRanges != null) {
                            activity.showToastMessage(Localizer.getMessage("ID_MSG_CANNOT_PASTE_TO_PARTIALLY_INTERSECTED_MERGE_CELLS_RANGE"));
                            beforePaste = false;
                            break;
                        }
                    }

                    final CVMergedCells containedMergedCells = targetSheet.getMergedCells().getContainedMergedCells(curTargetRange);

                    MergeHandler mergeHandler = targetSheet.getMergeHandler();

                    // Merges wholly inside the target are unmerged before pasting, unless this is
                    // a merge paste.
                    if (containedMergedCells != null && containedMergedCells.getMergeCount() > 0 && !isMergePaste) {
                        for (int k = 0; k < containedMergedCells.getMergeCount(); k++) {
                            mergeHandler.unMerge(containedMergedCells.getMerge(k));
                        }
                    }

                    // A transposed paste on the same sheet that overlaps its source is refused,
                    // without a toast.
                    if (srcSheet == targetSheet && pasteSpecial.transpose) {
                        for (int k = 0; k < srcRanges.length; k++) {
                            for (int j = 0; j < arrangedRanges.length; j++) {
                                if (srcRanges[k].intersects(arrangedRanges[j])) {
                                    isPasteOk = false;
                                    break;
                                }
                            }
                        }
                    }

                    if (isPasteOk) {
                        // For options other than 4, 5 and 6, array formulas touching the target
                        // (apart from the except range) are cleared and dropped from the manager.
                        // Those that touch the except range are dropped without having their
                        // contents cleared.
                        if (pasteSpecial.pasteOption != 4 && pasteSpecial.pasteOption != 5
                                        && pasteSpecial.pasteOption != 6) {
                            final AbstractFormulaManager formulaMgr = targetSheet.getArrayFormulaManager().getIntersectedFormulaManager(curTargetRange, exceptRange);

                            if (formulaMgr.size() > 0) {
                                for (int k = formulaMgr.size() - 1; k >= 0; k--) {
                                    final CVArrayFormula af = (CVArrayFormula) formulaMgr.getAbstractFormula(k);
                                    final CVRange range = af.getRange();

                                    if (exceptRange == null || !range.intersects(exceptRange)) {

                                        targetSheet.clearContents(new CVSelection(CVBaseUtility.getXti(targetSheet), range));

                                    }
                                }
                                targetSheet.getArrayFormulaManager().remove(formulaMgr);
                            }
                        }

                        // Options 0 and 5 remove the target's existing comments before new ones
                        // are pasted.
                        if (pasteSpecial.pasteOption == 0 || pasteSpecial.pasteOption == 5) {
                            targetSheet.getCommentMgr().removeComments(curTargetRange, exceptRange);
                        }

                        // Formula reference data for the selected area is deleted before cells
                        // change.
                        final FormulaRefHandler frh = targetSheet.getFormulaRefHandler();
                        frh.deleteFormulaRefInfo(targetSheet, frh.adjustRange(targetSheet, targetSelection.getRefs()));
                    }

                    beforePaste = isPasteOk;

                    // Option 5 pastes only comments, option 8 only column widths, and option 6
                    // pastes nothing here. All other options tile pasteData over the target.
                    if (beforePaste) {
                        if (pasteSpecial.pasteOption == 5) {
                            pasteComment();
                        } else if (pasteSpecial.pasteOption == 8) {
                            // Option 8 compares widths column by column. A differing target column
                            // gets the source info's width, a new info when it has none, or the
                            // source sheet's standard width when the source column has no info.
                            for (int j = 0; j < sourceColCount; j++) {
                                if (!checkExceptCol(curTargetCol + j)) {

                                    final int srcColSize = srcSheet.getColInfoMgr().getColWidth(curSourceRange.getCol1() + j);
                                    final int targetColSize = targetSheet.getColInfoMgr().getColWidth(curTargetCol + j);
                                    if (srcColSize != targetColSize) {

                                        final CVColInfo srcColInfo = srcSheet.getColInfoMgr().getColInfo(clonedRange.getCol1() + j);
                                        final CVColInfo targetColInfo = targetSheet.getColInfoMgr().getColInfo(curTargetCol + j);

                                        if (srcColInfo == null) {

                                            if (targetColInfo != null) {

                                                targetColInfo.setSize(srcSheet.getColInfoMgr().getStandardColWidth(), srcSheet.isShowFormulas());
                                            }
                                        } else if (targetColInfo == null) {
                                            final CVColInfoMgr targetColInfoMgr = targetSheet.getColInfoMgr();

                                            targetColInfoMgr.setColInfo(new CVColInfo(curTargetCol + j, curTargetCol + j, srcColInfo.getSizeIgnoreHidden(), srcColInfo.getOption(),
                                                            getSrcCellFormatIndex(srcColInfo.getCellFormatIndex())));
                                        } else {
                                            targetColInfo.setSize(srcColInfo.getSizeIgnoreHidden(), srcSheet.isShowFormulas());
                                        }
                                    }
                                }
                            }
                        } else if (pasteSpecial.pasteOption != 6) {
                            arrangedRow = sourceRowCount;
                            arrangedCol = sourceColCount;

                            if (pasteSpecial.transpose) {
                                arrangedRow = sourceColCount;
                                arrangedCol = sourceRowCount;
                            }

                            // A merge paste runs pasteData once at the target top-left, with no
                            // tiling.
                            if (isMergePaste) {
                                curTargetRow = curTargetRange.getRow1();
                                curTargetCol = curTargetRange.getCol1();
                                pasteData();
                            } else {
                            	// the source is repeated over the target, starting from the last block
                            	int pasteRow1;
                            	// Tiling starts from the bottom-right tile and steps back to the
                            	// top-left. Example: target rows 10..16 and 3 source rows leave 1
                            	// spare row, so tiles start at 16, 13 and 10, and pasteRange clips
                            	// the tile at 16 to row 16. With rows 10..15, tiles start at 13
                            	// and 10.
                            	if (curTargetRange.getRowCount() <= sourceRowCount) {
                            		pasteRow1 = curTargetRange.getRow1();
                            	} else {
                                	int remainRows = curTargetRange.getRowCount() % sourceRowCount;
                                	if (remainRows > 0) {
                                		pasteRow1 = curTargetRange.getRow2() - remainRows + 1;
                                	} else {
                                		pasteRow1 = curTargetRange.getRow2() - sourceRowCount + 1;
                                	}
                            	}
                            	
                            	int pasteCol1;
                            	// Columns use the same rule. A target no wider than the source
                            	// starts at its left column, which gives a single column of tiles.
                            	if (curTargetRange.getColCount() <= sourceColCount) {
                            		pasteCol1 = curTargetRange.getCol1();
                            	} else {
                                	int remainCols = curTargetRange.getColCount() % sourceColCount;
                                	if (remainCols > 0) {
                                		pasteCol1 = curTargetRange.getCol2() - remainCols + 1;
                                	} else {
                                		pasteCol1 = curTargetRange.getCol2() - sourceColCount + 1;
                                	}
                            	}

                            	// Steps use the arranged size, swapped when transposing. The loops
                            	// end on the top-left tile, leaving curTargetRow and curTargetCol
                            	// there for afterPaste.
                            	for (int c = pasteCol1; c >= curTargetRange.getCol1(); c = c - arrangedCol) {
                            		curTargetCol = c;
                            		for (int r = pasteRow1; r >= curTargetRange.getRow1(); r = r - arrangedRow) {
                                		curTargetRow = r;
                                        pasteData();
                            		}
                            	}
                            }
                        }
                    }
                }


                // True only for option 0 with no arithmetic, no skipBlanks and no transpose; only
                // that case goes on to copy hyperlinks.
                final boolean isPastePossible = pasteSpecial.pasteOption == 0
                				&& pasteSpecial.operateOption == 11
                				&& !pasteSpecial.skipBlanks
                				&& !pasteSpecial.transpose;

                // hyperlinks are only carried over by a plain paste of everything
                if ((pasteSpecial.pasteOption != 0 && !isPastePossible) || !beforePaste) {
                    afterPaste();
                    return true;
                }

                // Hyperlinks are copied only for a normal paste, not a fill or an undo replay.
                if (!context.isFill() && !isUndo) {
                    final CVHyperlinkMgr oldHyperlinkMgr = srcSheet.getHyperlinkMgr();
                    final CVHyperlinkMgr targetHyperlinkMgr = targetSheet.getHyperlinkMgr();
                    final List<CVHyperlink> tmpHlinkList = new ArrayList<CVHyperlink>();

                    // Links in the arranged range are extracted from the target manager and
                    // collected.
                    for (int i = 0; i < arrangedRanges.length; i++) {
                        tmpHlinkList.addAll(targetHyperlinkMgr.extract(arrangedRanges[i]));
                    }

                    CVHyperlinkMgr hyperlinkMgr = targetHyperlinkMgr;
                    // Target links lying wholly inside the arranged range are removed. The walk
                    // runs from the end, so removing one does not shift the links still to be
                    // visited.
                    for (int i = hyperlinkMgr.size() - 1; i >= 0; i--) {
                        final CVRange targetRange = hyperlinkMgr.get(i).getRange();
                        for (int j = 0; j < arrangedRanges.length; j++) {
                            if (arrangedRanges[j].contains(targetRange)) {
                                hyperlinkMgr.remove(i);
                            }
                        }
                    }

                    // Every link of the source sheet is offered to copyHlinkToTarget, which
                    // ignores links that touch no source range.
                    for (int sz = oldHyperlinkMgr.size() - 1; sz >= 0; sz--) {
                        final CVHyperlink oldHlink = oldHyperlinkMgr.get(sz);
                    	CVRange oldHlinkRange = oldHlink.getRange();
                    	
                        copyHlinkToTarget(targetHyperlinkMgr, oldHlink, oldHlinkRange);
                    }
                }

                // Runs after hyperlinks are copied, so the change event reflects the finished
                // paste.
                afterPaste();

            }
            else
            {
            	// Reached only when the target's size or origin did not fit; afterPaste is not
            	// run, so no selection or event changes happen.
            	return false;
            }


        } catch (Exception e) {
            // Any failure during the paste is printed and reported as false; changes made before
            // the failure are not rolled back here.
            e.printStackTrace();
            return false;
        }
        return true;
    }

}
