/*
 * Finds the block of cells with content around a start cell. getSelectedAllRange first picks a
 * seed. If the start cell has content, the seed is that cell. If it is empty, the seed is a
 * neighbour pair or a 2x2 block. If nothing lies to its right or below, the seed comes from
 * scanning outward on four sides in turn. The seed then grows ring by ring until no adjacent cell
 * has content, and every candidate passes through confirmMergedRange. getExpandedAutoFilterRange
 * crops the result to the caller's top row and columns. setSheet must be called first, and both
 * public methods return null while no sheet is set.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.CVMergedCells;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.format.CellFormat;

/**
 * To select a range of contents.
 */
public final class CVContentRangeSelector {
    
    /**
     * Sheet every lookup reads. The private helpers assume it has been set.
     */
    protected CVSheet sheet;
    /**
     * Format at index 0 of the sheet, used as the default look. It is read on the first
     * isExpandableCell call that reaches the format test and reused for every later call.
     */
    private CellFormat defaultCF;
    
    public final void setSheet(CVSheet sheet) {
        this.sheet = sheet;
    }
    
    /**
     * Coordinates outside 0..maxRow or 0..maxCol count as empty. The scans below rely on this:
     * they can test row -1, column -1 or one past the last row or column, and they stop at the
     * sheet edge.
     */
    private boolean  isEmptyCell(int row, int col) {
        if (row > sheet.getMaxRow() || row < 0) {
            return true;
        }
        if (col > sheet.getMaxCol() || col < 0) {
            return true;
        }
        CVMergedCells mergedCells = sheet.getMergedCells();        
        int mergeIndex = mergedCells.getMergeIndex(row, col);
        // A cell covered by a merged area is judged by the merge's top-left cell, so every cell of
        // a merge with content there counts as non-empty.
        if (mergeIndex >= 0) {
            CVRange mergedCell = mergedCells.getMerge(mergeIndex);
            if (sheet.isEmptyCell(mergedCell.getRow1(), mergedCell.getCol1(), true)) {
                return true;
            }
        } else if (sheet.isEmptyCell(row, col, true)) {
            return true;
        }
        return false;
    }
    
    /**
     * If any merged area intersects the range, the range is replaced by what getMinBounds returns
     * for it; otherwise it comes back unchanged.
     */
    private CVRange confirmMergedRange(CVRange targetRange) {
        CVMergedCells mergedCells = sheet.getMergedCells();
        CVRange mIntersectedRange = mergedCells.getIntersectsRange(targetRange);
        if (mIntersectedRange != null) {
            targetRange = mergedCells.getMinBounds(targetRange);
        }
        return targetRange;
    }
    
    /**
     * Looser than isEmptyCell: a cell with no content still counts if its fill colour or any of
     * its five border styles differs from the default format. It takes the coordinates as given,
     * with no bounds or merge handling.
     */
    private boolean isExpandableCell(int row, int col) {
        if (!sheet.isEmptyCell(row, col, true)) {
            return true;
        }
        CellFormat cf = sheet.getCellFormat(row, col);
        if (defaultCF == null) {
            defaultCF = sheet.getCellFormat(0);
        }
        if (cf.getFillColor() != defaultCF.getFillColor()) {
            return true;
        }
        
        if (cf.getTopStyle() != defaultCF.getTopStyle() ||
            cf.getBottomStyle() != defaultCF.getBottomStyle() ||
            cf.getLeftStyle() != defaultCF.getLeftStyle() ||
            cf.getRightStyle() != defaultCF.getRightStyle() ||
            cf.getDiagStyle() != defaultCF.getDiagStyle()) {
            return true;
        }
        
        return false;
    }
    
    /**
     * Takes the region found from the target's top-left cell, keeps only its bottom row, and
     * forces the top row and the columns back to the target's. For example, a target of row 3,
     * columns 2..4 inside a region of rows 1..20, columns 1..6 gives rows 3..20, columns 2..4.
     */
    public final CVRange getExpandedAutoFilterRange(CVRange targetRange) {
        if (sheet == null) {
            return null;
        }
        CVRange newRange;
               
        newRange = getSelectedAllRange(targetRange.getRow1(), targetRange.getCol1());
        if (newRange == null) {
            // The region is the single start cell.
            newRange = new CVRange(targetRange.getRow1(), targetRange.getCol1(), targetRange.getRow1(), targetRange.getCol1());
        }
        
        // Crop it like AutoFilter range.
        newRange.setRow1(targetRange.getRow1());
        newRange.setCols(targetRange.getCol1(), targetRange.getCol2());
        
        return newRange;
    }
    
    /**
     * Selects a Range from a given row and column index.
     */
    public final CVRange getSelectedAllRange(int row, int col) {
        if (sheet == null) {
            return null;
        }
        
        CVRange selectedRange = new CVRange(row, col, row, col);
        CVRange autoExpandedRange = null;

        // Expand it with diagonal direction.
        if (selectedRange.isSingleCell()) {
            // The start cell has no content, so the seed is chosen from its right, lower and
            // lower-right neighbours.
            if (sheet.isEmptyCell(selectedRange.getRow1(), selectedRange.getCol1(), true)) {
                autoExpandedRange = selectedRange;
                
                int startRow = autoExpandedRange.getRow1();
                int startCol = autoExpandedRange.getCol1();
                
                // These use the bounds-aware test, so at the last row or column a missing
                // neighbour counts as empty.
                boolean bigRightIsEmpty = isEmptyCell(startRow, startCol + 1);

                boolean bigBottomIsEmpty = isEmptyCell(startRow + 1, startCol);

                boolean bigRightBottomIsEmpty = isEmptyCell(startRow + 1, startCol + 1);

                // Each of the four conditions comes down to all three neighbours being empty,
                // because the sheet edge counts as empty. A nearby block is then searched for on
                // four sides in turn, each side tried only if the one before found nothing.
                if ((startRow == sheet.getMaxRow() && startCol == sheet.getMaxCol())
                        || (startRow == sheet.getMaxRow() && bigRightIsEmpty)
                        || (startCol == sheet.getMaxCol() && bigBottomIsEmpty)
                        || (bigRightIsEmpty && bigBottomIsEmpty && bigRightBottomIsEmpty) ) {
                    
                    // Top-side search. Once the cell above-right has content, a band of three rows
                    // (the row above the start through the row below it) is scanned column by
                    // column to the right, starting two columns right of the start.
                    int topStartRow = startRow - 1;
                    int topEndRow = startRow + 1;
                    int topTestCol = startCol + 1;

                    // Out-of-range cells count as empty, so inside this branch topStartRow is
                    // never negative.
                    if (!isEmptyCell(topStartRow, topTestCol)) {
                        // Checking columns to the right of the 'top' side.
                        topTestCol++;
                        autoExpandedRange = null;
                        // State values: 0 means the column was scanned and nothing was found,
                        // which ends the search with no range. 1 means a range was built. 2 means
                        // the next column is tried.
                        int expectedState = 0;
                        while (true) {
                            int testRow = topStartRow;
                            while (testRow <= topEndRow) {
                                if (isEmptyCell(testRow, topTestCol)) {
                                    testRow++;
                                    continue;
                                }
                                // to stop expanding, find the 'painted' cell.
                                if (testRow != topStartRow) {
                                    // A painted cell below the band's first row ends the scan. The
                                    // range runs from the row above the start, at the start
                                    // column, to that cell.
                                    expectedState = 1;
                                    autoExpandedRange = confirmMergedRange(new CVRange(topStartRow, startCol, testRow, topTestCol));
                                } else {
                                    // the painted cell is on the first row: the cell below it decides
                                    // whether to stop here or to go on with the next column.
                                    if (!isExpandableCell(testRow + 1, topTestCol)) {
                                        // Adding 2 jumps over the row just judged by
                                        // isExpandableCell, so the band's last row is still tested
                                        // in this column before moving on.
                                        expectedState = 2;
                                        testRow += 2;
                                        continue;
                                    }
                                    expectedState = 1;
                                    autoExpandedRange = confirmMergedRange(new CVRange(topStartRow, startCol, testRow + 1, topTestCol));
                                }
                                break;
                            }
                            // State 2 resets and moves one column right. Any other state ends the
                            // scan. Past the last column every cell is empty, so the loop always
                            // stops there at the latest.
                            if (expectedState == 2) {
                                expectedState = 0;
                                topTestCol++;
                                continue;
                            }
                            break;
                        }
                    } else {
                        // The single-cell seed is dropped so the next side is tried.
                        autoExpandedRange = null;
                    }
                        
                    if (autoExpandedRange == null) {
                        // Left-side search, the top scan turned sideways. Once the cell below-left
                        // has content, a band of three columns (the column left of the start
                        // through the column right of it) is scanned row by row, downward from two
                        // rows below the start.
                        int leftStartCol = startCol - 1;
                        int leftTestRow = startRow + 1;
                        int leftEndCol = startCol + 1;

                        if (!isEmptyCell(leftTestRow, leftStartCol)) {
                            // Checking rows below the 'left' side.
                            leftTestRow++;
                            autoExpandedRange = null;
                            int expectedState = 0;
                            while (true) {
                                int testCol = leftStartCol;
                                while (testCol <= leftEndCol) {
                                    if (isEmptyCell(leftTestRow, testCol)) {
                                        testCol++;
                                        continue;
                                    }
                                    // to stop expanding, find the 'painted' cell.
                                    if (testCol != leftStartCol) {
                                        expectedState = 1;
                                        autoExpandedRange = confirmMergedRange(new CVRange(startRow, leftStartCol, leftTestRow, testCol));
                                    } else {
                                        // the painted cell is on the first column: the cell beside it decides
                                        // whether to stop here or to go on with the next row.
                                        if (!isExpandableCell(leftTestRow, testCol + 1)) {
                                            // Same jump as in the top search: the column just
                                            // judged is skipped and the band's last column is
                                            // tested.
                                            expectedState = 2;
                                            testCol += 2;
                                            continue;
                                        }
                                        expectedState = 1;
                                        autoExpandedRange = confirmMergedRange(new CVRange(startRow, leftStartCol, leftTestRow, testCol + 1));
                                    }
                                    break;
                                }
                                if (expectedState == 2) {
                                    expectedState = 0;
                                    leftTestRow++;
                                    continue;
                                }
                                break;
                            }
                        } else {
                            autoExpandedRange = null;
                        }
                        
                        if (autoExpandedRange == null) {
                            // Above search. It starts at the start column, whose cell above has
                            // content, and scans the three-row band leftward. In that first column
                            // the cell below is the empty start cell, so its formatting decides.
                            // For example, a non-default fill gives rows startRow-1..startRow at
                            // the start column alone.
                            int aboveStartRow = startRow - 1;
                            int aboveEndRow = startRow + 1;
                            int aboveTestCol = startCol;

                            if (!isEmptyCell(aboveStartRow, startCol)) {
                                // Checking columns to the left, starting from the cell above.
                                autoExpandedRange = null;
                                int expectedState = 0;
                                while (true) {
                                    int testRow = aboveStartRow;
                                    while (testRow <= aboveEndRow) {
                                        if (isEmptyCell(testRow, aboveTestCol)) {
                                            testRow++;
                                            continue;
                                        }
                                        // to stop expanding, find the 'painted' cell.
                                        if (testRow != aboveStartRow) {
                                            expectedState = 1;
                                            autoExpandedRange = confirmMergedRange(new CVRange(aboveStartRow, aboveTestCol, testRow, startCol));
                                        } else {
                                            // the painted cell is on the first row: the cell below it decides
                                            // whether to stop here or to go on with the next column.
                                            if (!isExpandableCell(testRow + 1, aboveTestCol)) {
                                                expectedState = 2;
                                                testRow += 2;
                                                continue;
                                            }
                                            expectedState = 1;
                                            autoExpandedRange = confirmMergedRange(new CVRange(aboveStartRow, aboveTestCol, testRow + 1, startCol));
                                        }
                                        break;
                                    }
                                    if (expectedState == 2) {
                                        expectedState = 0;
                                        // Moves one column left. Column -1 counts as empty, which
                                        // ends the scan.
                                        aboveTestCol--;
                                        continue;
                                    }
                                    break;
                                }
                            } else {
                                autoExpandedRange = null;
                            }
                            
                            if (autoExpandedRange == null) {
                                // Beside search. Once the start cell's left neighbour has content,
                                // the columns startCol-1..startCol+1 are scanned row by row upward
                                // from the row above the start. Ranges run from the found row down
                                // to the start row.
                                int besideTestRow = startRow - 1;
                                int besideStartCol = startCol - 1;
                                int besideEndCol = startCol + 1;

                                if (!isEmptyCell(startRow, besideStartCol)) {
                                    // Checking rows upwards, starting from the cell on the left.
                                    autoExpandedRange = null;
                                    int expectedState = 0;
                                    while (true) {
                                        int testCol = besideStartCol;
                                        while (testCol <= besideEndCol) {
                                            if (isEmptyCell(besideTestRow, testCol)) {
                                                testCol++;
                                                continue;
                                            }
                                            // to stop expanding, find the 'painted' cell.
                                            if (testCol != besideStartCol) {
                                                expectedState = 1;
                                                autoExpandedRange = confirmMergedRange(new CVRange(besideTestRow, besideStartCol, startRow, testCol));
                                            } else {
                                                // the painted cell is on the first column: the cell beside it decides
                                                // whether to stop here or to go on with the next row.
                                                if (!isExpandableCell(besideTestRow, testCol + 1)) {
                                                    expectedState = 2;
                                                    testCol += 2;
                                                    continue;
                                                }
                                                expectedState = 1;
                                                autoExpandedRange = confirmMergedRange(new CVRange(besideTestRow, besideStartCol, startRow, testCol + 1));
                                            }
                                            break;
                                        }
                                        if (expectedState == 2) {
                                            expectedState = 0;
                                            // Moves one row up. Row -1 counts as empty, which ends
                                            // the scan.
                                            besideTestRow--;
                                            continue;
                                        }
                                        break;
                                    }
                                } else {
                                    autoExpandedRange = null;
                                }
                            }
                        }
                    }
                } else if (bigRightBottomIsEmpty && (bigRightIsEmpty || bigBottomIsEmpty)) {
                    // If [startRow, startCol + 1] is empty, then set [startRow + 1, startCol].
                    if (!bigRightIsEmpty) {
                        // Here the lower-right cell is empty and exactly one of the right and
                        // lower neighbours has content, because the all-empty case was handled
                        // above. The seed pairs the start cell with that neighbour.
                        autoExpandedRange = confirmMergedRange(new CVRange(startRow, startCol, startRow, startCol + 1));
                    } else {
                        autoExpandedRange = confirmMergedRange(new CVRange(startRow, startCol, startRow + 1, startCol));
                    }
                } else {
                    // The lower-right cell has content, or both the right and lower neighbours do,
                    // so the seed is the 2x2 block with the start cell at its top-left.
                    autoExpandedRange = confirmMergedRange(new CVRange(startRow, startCol, startRow + 1, startCol + 1));
                }
            } else {
                // The start cell has content, so it is the seed and only the growth loop runs.
                autoExpandedRange = selectedRange;
            }
        } else {
            autoExpandedRange = selectedRange;
        }
        
        // Null here means the four-side search found nothing. The whole sheet is returned in that
        // case.
        if (autoExpandedRange == null) {
            autoExpandedRange = new CVRange(0, 0, sheet.getMaxRow(), sheet.getMaxCol());
        } else {
            // Expand to all sides while adjacent cells are not empty.
            
            // Let's make a new copy of auto expanded range.
            CVRange oldRange = new CVRange(autoExpandedRange.getRow1(), autoExpandedRange.getCol1(), 
                                                autoExpandedRange.getRow2(), autoExpandedRange.getCol2());

            // A side's flag is true when that side moved in the last pass, and all start true so
            // the first pass tests every ring cell. On later passes, a side that did not move
            // tests only the corner cells next to sides that did move.
            boolean top = true;
            boolean right = true;
            boolean bottom = true;
            boolean left = true;
            for(;;) {
                // Bounds of the ring just outside the range. They may be -1 or one past the sheet,
                // which isEmptyCell treats as empty.
                int startAdjRow = autoExpandedRange.getRow1() - 1;
                int endAdjRow = autoExpandedRange.getRow2() + 1;
                int startAdjCol = autoExpandedRange.getCol1() - 1;
                int endAdjCol = autoExpandedRange.getCol2() + 1;

                // A row is examined only if sheet.get returns a CVRow for it that intersects the
                // ring's column span. Otherwise none of its cells are tested.
                if (startAdjRow >= 0) {
                    CVRow adjacentRow = sheet.get(startAdjRow);
                    if (adjacentRow != null && adjacentRow.intersects(startAdjCol, endAdjCol)) {
                        if (top) {
                            for (int i = startAdjCol; i <= endAdjCol; i++) {
                                if (!isEmptyCell(startAdjRow, i)) {
                                    oldRange.setRow1(startAdjRow);
                                    break;
                                }
                            }
                        } else {
                            // The top edge did not move last pass, so only corners beside newly
                            // added left or right columns are checked.
                            if (left && !isEmptyCell(startAdjRow, startAdjCol)) {
                                oldRange.setRow1(startAdjRow);
                            }
                            if (right && !isEmptyCell(startAdjRow, endAdjCol)) {
                                oldRange.setRow1(startAdjRow);
                            }
                        }
                    }
                }
                if (endAdjRow <= sheet.getMaxRow()) {
                    CVRow adjacentRow = sheet.get(endAdjRow);
                    if (adjacentRow != null && adjacentRow.intersects(startAdjCol, endAdjCol)) {
                        if (bottom) {
                            for (int i = startAdjCol; i <= endAdjCol; i++) {
                                if (!isEmptyCell(endAdjRow, i)) {
                                    oldRange.setRow2(endAdjRow);
                                    break;
                                }
                            }
                        } else {
                            if (left && !isEmptyCell(endAdjRow, startAdjCol)) {
                                oldRange.setRow2(endAdjRow);
                            }
                            if (right && !isEmptyCell(endAdjRow, endAdjCol)) {
                                oldRange.setRow2(endAdjRow);
                            }
                        }
                    }
                }
                // Column sides have no row-object shortcut. They test cells directly over the
                // ring's row span, corners included.
                if (startAdjCol >= 0) {
                    if (left) {
                        for (int i = startAdjRow; i <= endAdjRow; i++) {
                            if (!isEmptyCell(i, startAdjCol)) {
                                oldRange.setCol1(startAdjCol);
                                break;
                            }
                        }
                    } else {
                        if (top && !isEmptyCell(startAdjRow, startAdjCol)) {
                            oldRange.setCol1(startAdjCol);
                        }
                        if (bottom && !isEmptyCell(endAdjRow, startAdjCol)) {
                            oldRange.setCol1(startAdjCol);
                        }
                    }
                }
                if (endAdjCol <= sheet.getMaxCol()) {
                    if (right) {
                        for (int i = startAdjRow; i <= endAdjRow; i++) {
                            if (!isEmptyCell(i, endAdjCol)) {
                                oldRange.setCol2(endAdjCol);
                                break;
                            }
                        }
                    } else {
                        if (top && !isEmptyCell(startAdjRow, endAdjCol)) {
                            oldRange.setCol2(endAdjCol);
                        }
                        if (bottom && !isEmptyCell(endAdjRow, endAdjCol)) {
                            oldRange.setCol2(endAdjCol);
                        }
                    }
                }
                // Changes are gathered in oldRange while autoExpandedRange keeps the bounds from
                // the start of the pass. This way all four sides are judged against the same ring.
                oldRange = confirmMergedRange(oldRange);
                // No side moved, so growth is done. A range that is still a single cell means
                // nothing joined a seed that had content. Null is returned then, and
                // getExpandedAutoFilterRange falls back to the start cell.
                if (autoExpandedRange.equals(oldRange)) {
                    if (autoExpandedRange.isSingleCell()) {
                        return null;
                    }
                    return autoExpandedRange;
                }
                // Example: a seed at row 2, column 2, with content only at row 2, column 3. Pass
                // one sets col2 to 3, so only the right flag is set. Pass two tests column 4 over
                // rows 1..3 plus the corners (1,4) and (3,4), finds nothing, and returns row 2,
                // columns 2..3.
                top = (autoExpandedRange.getRow1() != oldRange.getRow1());
                bottom = (autoExpandedRange.getRow2() != oldRange.getRow2());
                left = (autoExpandedRange.getCol1() != oldRange.getCol1());
                right = (autoExpandedRange.getCol2() != oldRange.getCol2());
                
                // Commits the pass by updating the range in place before the next ring is built.
                autoExpandedRange.set(oldRange.getRow1(), oldRange.getCol1(), oldRange.getRow2(), oldRange.getCol2());
            }
            
        }
        // Only reached with the whole-sheet range; the growth loop returns from inside.
        return autoExpandedRange;
    }
    
}
