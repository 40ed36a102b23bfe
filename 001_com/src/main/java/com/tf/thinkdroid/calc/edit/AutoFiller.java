/*
 * Fills cells when the user drags from a source selection. doFill takes the pointer cell and picks
 * a fill direction relative to the source range held in srcRange. It grows fillRange to cover
 * source plus target, clears the target, and for whole rows or columns copies sizes and formats in
 * a repeating cycle. It then cuts fillRange into strips, one per line or per merged block, and
 * builds one InternalMouseAutoFiller per strip, all sharing one AutoFill. setSomeAdditionalInfos
 * marks repeated block types across the strips, and each filler then drops old formula references
 * and writes its values. The static getSrcRange and getTargetRange split a fill range into its
 * source and target parts.
 */
package com.tf.thinkdroid.calc.edit;

import com.tf.calc.doc.Row;
import com.tf.calc.doc.Sheet;
import com.tf.calc.doc.edit.AutoFill;
import com.tf.calc.doc.edit.BlockType;
import com.tf.calc.doc.edit.ClonedRange;
import com.tf.calc.doc.edit.MergedBlockType;
import com.tf.calc.doc.exception.CellSizesAreNotSameException;
import com.tf.cvcalc.doc.CVColInfoMgr;
import com.tf.spreadsheet.doc.CVColInfo;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRowInfo;
import com.tf.spreadsheet.doc.CVSelection;
import com.tf.spreadsheet.doc.util.CVBaseUtility;
import com.tf.spreadsheet.doc.util.IndexRange;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;

import java.util.Enumeration;
import java.util.Vector;

public final class AutoFiller {

    /**
     * Sheet that is both read and written: clearing, row and column info and every filler work on
     * it.
     */
    protected Sheet srcSheet;

    /**
     * 채우기 시작하는 지점부터 원본 영역까지의 range
     */
    protected CVRange srcRange;

    /**
     * 채우기가 끝날때까지의 범위 범위
     */
    protected CVRange fillRange;

    /**
     * 채우기 방향: 1 위, 2 아래, 3 오른쪽, 4 왼쪽, 그 외(14)는 방향 없음
     */
    protected int direction;

    public EditorBookView bookView;

    public AutoFiller(EditorBookView bookView, Sheet srcSheet) {
        this.srcSheet = srcSheet;
        // doFill reads srcRange on every call but never reassigns it, so one instance serves
        // repeated drags from the same source.
        this.srcRange = bookView.getSrcFillerSelection().getCurRef();
        this.bookView = bookView;
        // Overwritten by each doFill call and then handed to every filler it creates.
        this.fillRange = new CVRange();
    }

    /**
     * Cuts a range into row strips spanning all its columns, for left, right and no-direction
     * fills; a strip grows to the rows of a merged block and the method throws when a merge is
     * taller than the range.
     */
    private Enumeration getHorizontallyDevidedTargetRangesFrom(final CVRange range)
            throws CellSizesAreNotSameException {
        Vector v = new Vector();

        // Limits the scan to rows the sheet reports as used within these columns; a last row of -1
        // yields an empty enumeration.
        int row = Math.max(range.getRow1(), srcSheet.getFirstRow(range.getCol1(), range.getCol2()));
        int bottom = Math.min(range.getRow2(), srcSheet.getLastRow(range.getCol1(), range.getCol2()));
        if (bottom == -1) {
            return v.elements();
        }
        CVRange mrange = null;
        while (row <= bottom) {
            boolean found = false;

            // Only the first merged cell found in the row decides the strip height; later merges
            // in that row are not looked at.
            for (int j = range.getCol1(); j <= range.getCol2(); ++j) {
                if (srcSheet.getCellFormat(row, j).isMerged()) {
                    found = true;
                    mrange = srcSheet.getMergedCells().getMergeRange(row, j);
                    // range of merged cell
                    break;
                }
            }

            if (found) {
                //mrange의 row수가 src range의 row수보다 크면 안됨
                if (mrange.getRowCount() > range.getRowCount()) {
                    throw new CellSizesAreNotSameException();
                }
                // row1, row2는 mrange가 들어가도록, col1, col2는 dst range가 들어가도록
                v.addElement(new CVRange(true, mrange.getRow1(), true, range.getCol1(), true, mrange.getRow2(), true, range
                        .getCol2()));
                // Jumps past the merged block so its rows are not emitted twice; for example,
                // range rows 0..5 with a merge over rows 2..3 gives strips 0, 1, 2..3, 4 and 5.
                row = mrange.getRow2() + 1;
            } else {
                v.addElement(new CVRange(true, row, true, range.getCol1(), true, row, true, range.getCol2()));
                ++row;
            }
        }

        return v.elements();
    }

    /**
     * Keeps the first count rows or columns at the end the fill starts from. For direction 2 with
     * rows 3..9 and count 2 the source is rows 3..4; for direction 1 it is rows 8..9. Any other
     * style returns an unchanged copy.
     */
    public static CVRange getSrcRange(final CVRange targetRange, int count, int fillStyle) {
        CVRange dstR = targetRange.clone();

        switch (fillStyle) {
            case 1: // 위
                dstR.setRow1(targetRange.getRow2() - count + 1);
                break;
            case 2: // 아래
                dstR.setRow2(targetRange.getRow1() + count - 1);
                break;
            case 3: // 오른쪽
                dstR.setCol2(targetRange.getCol1() + count - 1);
                break;
            case 4: // 왼쪽
                dstR.setCol1(targetRange.getCol2() - count + 1);
                break;
        }

        return dstR;
    }

    /**
     * Returns the rest of the fill range beyond the source. Direction 2 with rows 3..9 and count 2
     * gives rows 5..9, and direction 1 gives rows 3..7. Any other style, such as 14, returns the
     * whole range unchanged.
     */
    public static CVRange getTargetRange(final CVRange targetRange, int count, int fillStyle) {
        CVRange src = getSrcRange(targetRange, count, fillStyle);

        CVRange dstR = targetRange.clone();

        if (fillStyle == 1) { // 윗향
            dstR.setRow2(targetRange.getRow2() - src.getRowCount());
        } else if (fillStyle == 2) { // 아래향
            dstR.setRow1(targetRange.getRow1() + src.getRowCount());
        } else if (fillStyle == 4) { // 왼향
            dstR.setCol2(targetRange.getCol2() - src.getColCount());
        } else if (fillStyle == 3) { // 오른향
            dstR.setCol1(targetRange.getCol1() + src.getColCount());
        }

        return dstR;
    }

    /**
     * Mirror of the row split for up and down fills. It cuts the range into column strips covering
     * all its rows, widens a strip to a merged block's columns, and throws when a merge is wider
     * than the range.
     */
    private Enumeration getVerticallyDevidedTargetRangesFrom(final CVRange range)
            throws CellSizesAreNotSameException {
        Vector v = new Vector();

        int col = Math.max(range.getCol1(), srcSheet.getFirstCol(range.getRow1(), range.getRow2()));
        // A last column of -1 means no used columns here, and the enumeration comes back empty.
        int rightIndex = Math.min(range.getCol2(), srcSheet.getLastCol(range.getRow1(), range.getRow2()));
        if (rightIndex == -1) {
            return v.elements();
        }

        CVRange mrange = null;
        while (col <= rightIndex) {
            boolean found = false;

            for (int i = range.getRow1(); i <= range.getRow2(); ++i) {
                if (srcSheet.getCellFormat(i, col).isMerged()) {
                    found = true;
                    mrange = srcSheet.getMergedCells().getMergeRange(i, col);
                    // range of merged cell
                    break;
                }
            }

            if (found) {
                //mrange의 col수가 src range의 col수보다 크면 안됨
                if (mrange.getColCount() > range.getColCount()) {
                    throw new CellSizesAreNotSameException();
                }
                // col1, col2는 mrange가 들어가도록, row1, row2는 dst range가 들어가도록
                v.addElement(new CVRange(true, range.getRow1(), true, mrange.getCol1(), true, range.getRow2(), true, mrange
                        .getCol2()));
                col = mrange.getCol2() + 1;
            } else {
                v.addElement(new CVRange(true, range.getRow1(), true, col, true, range.getRow2(), true, col));
                ++col;
            }
        }

        return v.elements();
    }

    /**
     * Tells every filler whether it is one of several strips. Then, for each position i along the
     * fill direction, it walks every strip's lines in order and sets isMultiple on blocks equal to
     * the block compared just before them at that position.
     */
    private void setSomeAdditionalInfos(Vector v, int count) {
        for (int i = 0; i < v.size(); ++i) {
            InternalMouseAutoFiller filler = (InternalMouseAutoFiller) v.elementAt(i);
            filler.m_isMultipleSrcArea = (v.size() > 1);
        }

        // Gathers each filler's m_srcTypes, indexed by strip, then line, then block.
        BlockType[][][] srcTypeses = new BlockType[v.size()][][];
        for (int i = 0; i < v.size(); ++i) {
            InternalMouseAutoFiller filler = (InternalMouseAutoFiller) v.elementAt(i);
            srcTypeses[i] = filler.m_srcTypes;
        }
        // lastType, lastInAreaType and lastMergedType reset for each position, so comparisons
        // never cross from one position to the next.
        for (int i = 0; i < count; ++i) {
            BlockType lastType = null;
            boolean lastInAreaType = true;
            BlockType lastMergedType = null;

            for (int f = 0; f < srcTypeses.length; ++f) {
                for (int m = 0; m < srcTypeses[f].length; ++m) { // row or col
                    BlockType[] bt = srcTypeses[f][m];
                    int pIndex = 0;
                    BlockType curType = null;
                    // pIndex is the position where block j starts; merged blocks advance it by
                    // their extent along the fill direction. A position inside a merged block
                    // yields null: with blocks [merged over 2, plain], i = 1 finds nothing and i =
                    // 2 finds the plain block.
                    for (int j = 0; j < bt.length; ++j) {
                        if (pIndex == i) {
                            curType = bt[j];
                            break;
                        } else {
                            if (bt[j] instanceof MergedBlockType) {
                                // 위/아래 방향이면 merged의 row수, 아니면 col수 만큼 더해 줌
                                if (direction == 1 || direction == 2) {
                                    pIndex += ((MergedBlockType) bt[j]).mergedRange.getRowCount();
                                } else {
                                    pIndex += ((MergedBlockType) bt[j]).mergedRange.getColCount();
                                }
                            } else {
                                pIndex++;
                            }

                            continue;
                        }
                    }

                    // Only the first merged block seen at a position takes part; later merged
                    // blocks at that position just reset the comparison base to it.
                    if (curType instanceof MergedBlockType) {
                        if (lastMergedType != null) {
                            lastType = lastMergedType;
                            continue;
                        }

                        lastMergedType = curType;
                    }

                    if (curType == null) {
                        continue;
                    }

                    // 빈 블록은 건너뜀
                    if (curType.type == 9) {
                        continue;
                    }

                    // Equal neighbours are flagged, and lastInAreaType toggles: in a run A, A, A
                    // the first match flags both blocks and the next flags only the third.
                    if (curType.equals(lastType)) {
                        curType.isMultiple = true;
                        if (lastInAreaType) {
                            lastType.isMultiple = true;
                            lastInAreaType = false;
                        } else {
                            lastInAreaType = true;
                        }
                    }
                    lastType = curType;
                }
            }
        }
    }

    /**
     * Computes the fill for the pointer at (row, col) and performs it on srcSheet; it always
     * returns false.
     */
    public final boolean doFill(final int row, final int col) {
        // 원본 영역에 대한 위치: 10 NW, 11 N, 12 NE, 13 W, 14 현재 영역, 15 E, 16 SW, 17 S, 18 SE
        int mouseOnRangeType;
        CVRange curSrcRange = this.srcRange;
        // Places the pointer in a 3 x 3 grid around the source by comparing it first with the
        // column bounds, then the row bounds; a pointer left of the source and below its last row
        // gives 16.
        if (curSrcRange.contains(row, col)) {
            mouseOnRangeType = 14;
        } else {
            if (col < curSrcRange.getCol1()) {
                if (row < curSrcRange.getRow1()) {
                    mouseOnRangeType = 10;
                } else if ((row < curSrcRange.getRow1()) || (row > curSrcRange.getRow2())) {
                    mouseOnRangeType = 16;
                } else {
                    mouseOnRangeType = 13;
                }
            } else if ((col < curSrcRange.getCol1()) || (col > curSrcRange.getCol2())) {
                if (row < curSrcRange.getRow1()) {
                    mouseOnRangeType = 12;
                } else if ((row < curSrcRange.getRow1()) || (row > curSrcRange.getRow2())) {
                    mouseOnRangeType = 18;
                } else {
                    mouseOnRangeType = 15;
                }
            } else {
                if (row < curSrcRange.getRow1()) {
                    mouseOnRangeType = 11;
                } else if ((row < curSrcRange.getRow1()) || (row > curSrcRange.getRow2())) {
                    mouseOnRangeType = 17;
                } else {
                    mouseOnRangeType = 14;
                }
            }
        }

        boolean onColDirection = true;
        fillRange.set(srcRange.getRow1(), srcRange.getCol1(), row, col);
        // The axis is chosen by distance from the source's bottom-right cell, with ties going to
        // the horizontal. Source rows 0..1, columns 0..1 and pointer (5, 2) give 1 against 4, so
        // the fill is vertical, fillRange keeps the source columns and corner case 18 resolves to
        // down.
        if (Math.abs(col - srcRange.getCol2()) >= Math.abs(row - srcRange.getRow2())) {
            onColDirection = false;
            fillRange.setRow2(srcRange.getRow2());
        } else {
            onColDirection = true;
            fillRange.setCol2(srcRange.getCol2());
        }

        // 미리 방향을 결정하지 않고 자동 채우기 타입 및 현재 선택한 셀 범위에 따라
        // Fill 방향을 결정한다.
        switch (mouseOnRangeType) {
            case 14:
                this.direction = 14;
                break;
            case 11:
                this.direction = 1;
                break;
            case 15:
                this.direction = 3;
                break;
            case 17:
                this.direction = 2;
                break;
            case 13:
                this.direction = 4;
                break;
            case 12:
                // Corner cases use the axis chosen above: vertical picks up or down, horizontal
                // picks left or right.
                this.direction = onColDirection ? 1 : 3;
                break;
            case 10:
                this.direction = onColDirection ? 1 : 4;
                break;
            case 18:
                this.direction = onColDirection ? 2 : 3;
                break;
            case 16:
                this.direction = onColDirection ? 2 : 4;
                break;
        }

        int count = 0;
        boolean bReverse = false;
        // Cases 1 and 4 fall through on purpose: they set the reverse flag, stretch the fill range
        // (which runs from the pointer to the source's first row or column) over the whole source,
        // and share the count logic of 2 and 3. With direction 14, count stays 0.
        switch (direction) {
            case 1: // 위
                bReverse = true;
                fillRange.setRow2(srcRange.getRow2());
            case 2: // 아래
                count = srcRange.getRowCount();
                break;

            case 4: // 왼쪽
                bReverse = true;
                fillRange.setCol2(srcRange.getCol2());
            case 3: // 오른쪽
                count = srcRange.getColCount();
                break;
        }

        // Clears the target part before anything is written; with direction 14 and count 0 this is
        // the whole fill range.
        CVRange dstRange = getTargetRange(fillRange, count, direction);
        this.srcSheet.clearAll(new CVSelection(CVBaseUtility.getXti(this.srcSheet), dstRange));

        // Whole-row or whole-column fills also copy row heights or column widths with formats.
        // Target line i takes source line i % count, so 2 source rows over 5 target rows repeat 0,
        // 1, 0, 1, 0.
        if (fillRange.isEntireRow(this.srcSheet) || fillRange.isEntireCol(this.srcSheet)) {
            CVRange src = getSrcRange(fillRange, count, direction);
            CVRange dst = getTargetRange(fillRange, count, direction);

            if (fillRange.isEntireRow(this.srcSheet)) {
                ClonedRange clonedRange = new ClonedRange(this.srcSheet, src);
                for (int i = 0; i < dst.getRowCount(); ++i) {
                    int mod = i % clonedRange.range.getRowCount();

                    CVRowInfo r = clonedRange.getRowInfo(mod);

                    Row rowObj = (Row) srcSheet.newRow(dst.getRow1() + i);

                    // A source row without info is treated as default: the target row is cleared
                    // and given the sheet's cell format index.
                    if (r != null) {
                        rowObj.clear(srcSheet, 3, (short) 0);
                        rowObj.setCellFormatIndex(r.getCellFormatIndex());
                        rowObj.setSize(r.getSize());
                        rowObj.setOption(r.getOption());
                    } else {
                        rowObj.clear(srcSheet, 3, (short) 0);
                        int cfIndex = srcSheet.getCellFormatIndex();
                        rowObj.setCellFormatIndex((short) cfIndex);
                    }
                }
            } else {
                int i;
                ClonedRange clonedRange = new ClonedRange(this.srcSheet, src);
                for (i = 0; i < dst.getColCount(); ++i) {
                    int mod = i % clonedRange.range.getColCount();
                    CVColInfo c = clonedRange.getColInfo(mod);

                    CVColInfoMgr colInfoMgr = this.srcSheet.getColInfoMgr();
                    if (c != null) {
                        // Existing column info is updated in place; otherwise a single-column info
                        // is created and registered.
                        CVColInfo myCol = colInfoMgr.getColInfo(dst.getCol1() + i);
                        if (myCol == null) {
                            myCol = new CVColInfo(dst.getCol1() + i, dst.getCol1() + i, c.getSize(), c.getOption(), c
                                    .getCellFormatIndex());
                            colInfoMgr.setColInfo(myCol);
                        } else {
                            myCol.setCellFormatIndex(c.getCellFormatIndex());
                            myCol.setSize(c.getSize(), this.srcSheet.isShowFormulas());
                            myCol.setOption(c.getOption());
                        }
                    } else {
                        // Columns without source info are reset to the sheet cell format index
                        // captured in the clone.
                        colInfoMgr.clear(clonedRange.sheetCFIndex, new IndexRange(dst.getCol1() + i, dst.getCol1() + i));
                    }
                }
            }
        }

        Vector v = new Vector();
        Enumeration e;
        CVRange range = fillRange;
        // Up and down fills split into column strips; every other direction, including 14, splits
        // into row strips.
        if ((direction == 1) || (direction == 2)) {
            e = getVerticallyDevidedTargetRangesFrom(range);
        } else {
            e = getHorizontallyDevidedTargetRangesFrom(range);
        }

        AutoFill af = new AutoFill();
        while (e.hasMoreElements()) {
            CVRange dstRange1 = (CVRange) e.nextElement();
            // Every filler gets the same fillRange, direction, reverse flag and count, differs
            // only by its strip, and shares one AutoFill.
            InternalMouseAutoFiller filler = new InternalMouseAutoFiller(this.srcSheet, fillRange, dstRange1, af, direction, bReverse, count, false);
            v.addElement(filler);
        }
        // Must run after all fillers exist, since the multiple-area flag and the repeat marks
        // depend on the full set.
        setSomeAdditionalInfos(v, count);
        e = v.elements();

        while (e.hasMoreElements()) {
            InternalMouseAutoFiller filler = (InternalMouseAutoFiller) e.nextElement();
            // Formula reference info over each filler's m_pureFillRange is removed before its
            // values are written over that area.
            filler.m_srcSheet.getFormulaRefHandler().deleteFormulaRefInfo(
                    new CVSelection(CVBaseUtility.getXti(filler.m_srcSheet), filler.m_pureFillRange));
            filler.fillValueObjsTo(filler.m_fillRange, filler.m_isControlDown);
        }

        return false;
    }

}
