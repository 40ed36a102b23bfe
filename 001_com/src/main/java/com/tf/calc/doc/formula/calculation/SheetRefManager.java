/*
 * Records, per sheet, which formulas depend on each row, so dependents can be found when cells
 * change. Rows are grouped into blocks of 128; rowBlocks is a window of blocks starting at block
 * number firstIndex, and get(row, true) widens that window at either end and creates the block and
 * row on demand. updateFormulaRefInfo with act 1 removes a formula from the rows a range covers
 * (or from the shared massiveRow for tall ranges), then nulls rows and blocks that report
 * isDefault and trims both arrays. Any other act registers the formula through
 * insertActionDistribute. massiveRow serves every tall range and is never trimmed.
 */
package com.tf.calc.doc.formula.calculation;

import com.tf.calc.doc.FormulaEmbedded;
import com.tf.calc.doc.Sheet;
import com.tf.spreadsheet.doc.IRange;

/**
 * Manages mapping from cell to sheets involved into formula of this one.
 * Used to recalculate dependencies and consists of table with rows,
 * stored in PrecedentRowBlocks. This structure clear itself in delete case
 * when writting to dependent range.
 */
public final class SheetRefManager {

    /**
     * Block number (row / 128) held in rowBlocks[0]; block b lives at rowBlocks[b - firstIndex],
     * and the last block number is firstIndex + rowBlocks.length - 1.
     */
    private int firstIndex; // index of first non-empty PrecedentRowBlock
    /**
     * Null when no block exists; slots inside the window may also be null.
     */
    private PrecedentRowBlock[] rowBlocks;
    
    // note: not clear itself
    PrecedentRow massiveRow = new PrecedentRow();  // for massive range on sheet
    
    /**
     * Only read by toString.
     */
    private Sheet m_sheet;

    public SheetRefManager(Sheet sheet) {
        m_sheet = sheet;
    }

    /**
     * Manages precendent table for assigned sheet.  
     *  For new  added record just add just FormulaEmbedded instance in PrecedentCell.
     *  For deleted record remove it from PrecedentCell. 
     */
    public final void updateFormulaRefInfo(FormulaEmbedded formulaEmbedded, IRange range, int row, int column, int act, FormulaRefInfoObserver fmla_obs) {
        // act 1 is the removal path; every other act value goes to the insertion branch at the
        // end.
        if (act == 1) {
            // Removal uses the same isMassive test as insertion, so the formula is looked for
            // where it was stored: a range over rows 0..150 has 150 >= 100 and was stored in
            // massiveRow.
            if (isMassive(range)) {
                massiveRow.deleteFormulaEmbedded(column, formulaEmbedded);
            }
            else {
                PrecedentRow precedentRow;
                for (int r = range.getRow1(); r <= range.getRow2(); r++) {
                    // get(r, false) creates nothing, so rows that were never registered come back
                    // null and are skipped.
                    precedentRow = get(r,false);
                    if (precedentRow != null) {
                        precedentRow.deleteFormulaEmbedded(column, formulaEmbedded);
                    }
                }
            }
            
            // Recalculate and clear
            // 1. range blocks
            final int r1 = range.getRow1();
            final int r2 = range.getRow2();
            int offset;

            // Be sure that current operating blocks are already initialized.
            // Block index range delimited by [firstIndex, LastIdx]
            int fi = Math.max((short)(r1 / 128), firstIndex); 
            // fi and li clamp the touched block numbers to the existing window. For example, rows
            // 200..500 touch blocks 1..3; with firstIndex 2 and last block 5 only blocks 2..3 are
            // visited.
            int li = Math.min((short)(r2 / 128), getLastIndex()); 
            for (int i = fi; i <= li; i++) {
                int block_start = i * 128;
                int block_end = block_start + 128 - 1;
                // These are the row bounds inside block i, cut by r1 only in the first block and
                // by r2 only in the last. For block 1 (rows 128..255) with r1 = 200, min_row is
                // 200.
                int min_row = (i == fi) ? Math.max(block_start, r1) : block_start;
                int max_row = (i == li) ? Math.min(block_end, r2) : block_end;
                PrecedentRowBlock pcb = null;
                if ( i >= firstIndex && i <= getLastIndex()) {
                    pcb = rowBlocks[i-firstIndex];
                }
                
                // 1.1 remove empty rows
                short lastRowIdx;
                // A block whose getLastIndex is -1 is treated as having no rows. xr1 and xr2 turn
                // sheet rows into offsets inside the block, limited to the slots its rows array
                // covers.
                if (pcb != null && (lastRowIdx = (short)pcb.getLastIndex()) != -1) {
                    int xr1 = Math.max(pcb.firstIndex, min_row - block_start);
                    int xr2 = Math.min(lastRowIdx, max_row - block_start);
                    for (int j = xr1; j <= xr2; j++) {
                        // The block's rows array starts at its own firstIndex, so offset j is
                        // stored at j - pcb.firstIndex. Rows reporting isDefault are dropped.
                        if (pcb.rows[j - pcb.firstIndex] != null && pcb.rows[j - pcb.firstIndex].isDefault()) {
                            pcb.rows[j - pcb.firstIndex] = null;
                        }
                    }
                }
            }
            
            // 2. global block
            short lastContentIdx = getLastIndex(); 
            // This second pass, over the same block numbers, shrinks each block's rows array to
            // its first and last non-default rows.
            if (lastContentIdx != -1) {
                offset = (short)(r1 / 128);
                int bs_rs = (short)(r2 / 128);
                
                int from = Math.max(offset, firstIndex);
                int to = Math.min(bs_rs, lastContentIdx);
                for (int i = from; i <= to; i++) {
                    if (rowBlocks[i-firstIndex] == null) continue;
                    PrecedentRowBlock row_blk = rowBlocks[i-firstIndex];
                    
                    if (row_blk.getLastIndex() != -1) {
                        // stays at rows.length when every row is empty
                        int index1 = row_blk.rows.length;
                        int index2 = row_blk.rows.length - 1;
                        int len = row_blk.rows.length;
                        // The forward scan nulls default rows until it meets the first row to
                        // keep. Its position becomes index1.
                        for (int a = 0; a < len; a++) {
                            if (row_blk.rows[a] == null) {
                                continue;
                            }
                            if (row_blk.rows[a].isDefault()) {
                                row_blk.rows[a] = null;
                            } else {
                                index1 = a;
                                break;
                            }
                        }
                        if (index1 != row_blk.rows.length) {
                            // The backward scan does the same from the end. index2 is the last row
                            // to keep.
                            for (int a = row_blk.rows.length - 1; a >= 0; a--) {
                                if (row_blk.rows[a] == null) {
                                    continue;
                                }
                                if (row_blk.rows[a].isDefault()) {
                                    row_blk.rows[a] = null;
                                } else {
                                    index2 = a;
                                    break;
                                }
                            }
                            
                            // The array is copied only when leading or trailing slots were cut.
                            // Adding index1 to the block's firstIndex keeps every remaining row at
                            // the same sheet row. Example: 10 slots, index1 = 2, index2 = 6 gives
                            // firstIndex += 2 and a 5-slot array holding old slots 2..6.
                            if ((index1 > 0) || (index2 < (row_blk.rows.length - 1))) {
                                row_blk.firstIndex += index1;
                                int tmpLen = index2 - index1 + 1;
                                PrecedentRow[] tmp = new PrecedentRow[tmpLen];
                                System.arraycopy(row_blk.rows, index1, tmp, 0, index2 - index1 + 1);
                                if (!(((index2 - index1) + 1) == tmp.length || (index1 + (index2 - index1 + 1)) == row_blk.rows.length)) {
                                    System.arraycopy(row_blk.rows, index2, tmp, tmpLen - (row_blk.rows.length - index2), row_blk.rows.length - index2);
                                }
                                row_blk.rows = tmp;
                            }
                        } else {
                            // No row is left, so the block returns to having no rows array.
                            row_blk.firstIndex = 0;
                            row_blk.rows = null;
                        }
                    }
                    
                    // Check if the block is empty
                    if (rowBlocks[i-firstIndex].isDefault()) {
                        // An emptied block is dropped so the block-level trim below can cut it
                        // off.
                        rowBlocks[i-firstIndex] = null;
                    }
                }
                
                lastContentIdx = getLastIndex();
                if (lastContentIdx == -1) return;
                
                //row block remove by block and line
                int rowBlkSize = rowBlocks.length;
                // stays at rowBlocks.length when every block is empty
                int index1 = rowBlocks.length;
                int index2 = rowBlocks.length - 1;
                // The same trim is applied to the block array as a whole, over every slot and not
                // only the touched range.
                for (int i = 0; i < rowBlkSize; i++) {
                    if (rowBlocks[i] == null) {
                        continue;
                    }
                    if (rowBlocks[i].isDefault()) {
                        rowBlocks[i] = null;
                    } else {
                        index1 = i;
                        break;
                    }
                }
                if (index1 != rowBlocks.length) {
                    for (int i = rowBlocks.length - 1; i >= 0; i--) {
                        if (rowBlocks[i] == null) {
                            continue;
                        }
                        if (rowBlocks[i].isDefault()) {
                            rowBlocks[i] = null;
                        } else {
                            index2 = i;
                            break;
                        }
                    }
                    if ((index1 > 0) || (index2 < (rowBlocks.length - 1))) {
                        // Advancing firstIndex by index1 keeps block numbers mapped to the right
                        // slots. Example: firstIndex 3, four slots, index1 = 1, index2 = 2 gives
                        // firstIndex 4 and two slots.
                        firstIndex += index1;
                        int tmpLen = index2 - index1 + 1;
                        PrecedentRowBlock[] tmp = new PrecedentRowBlock[tmpLen];
                        System.arraycopy(rowBlocks, index1, tmp, 0, index2 - index1 + 1);
                        if (!(((index2 - index1) + 1) == tmp.length || (index1 + (index2 - index1 + 1)) == rowBlocks.length)) {
                            System.arraycopy(rowBlocks, index2, tmp, tmpLen - (rowBlocks.length - index2), rowBlocks.length - index2);
                        }
                        rowBlocks = tmp;
                    }
                } else {
                    // With no block left, the manager returns to its starting state, and the next
                    // get(row, true) starts a fresh window.
                    firstIndex = 0;
                    rowBlocks = null;
                }
            }
        } else {    // assigning cell formula
            // A tall range is stored once in massiveRow, keyed by column, instead of once in each
            // of its rows.
            if (isMassive(range)) {    // only one row for massive range
                insertActionDistribute(massiveRow, formulaEmbedded, row, column, act, fmla_obs);
            }
            else {
                PrecedentRow precedentRow;
                for (int r = range.getRow1(); r <= range.getRow2(); r++) {
                    // get(r, true) creates the block and row when missing, so precedentRow is
                    // expected to be non-null here.
                    precedentRow = get(r,true);
                    insertActionDistribute(precedentRow, formulaEmbedded, row, column, act, fmla_obs);
                }
            }
        }
    }
    
    /**
     * Use correct fuction for different action.
     */
    private static void insertActionDistribute(PrecedentRow precedentRow, FormulaEmbedded formulaEmbedded, int row, int column, int act, FormulaRefInfoObserver fmla_obs) { 
        // act 2 adds sorted, act 0 uses the import variant, and act 3 adds unsorted and passes the
        // observer. Other values add nothing.
        switch (act) {
            case 2:
                precedentRow.addFormulaEmbedded(column, formulaEmbedded, row);
                break;
            case 0:
                precedentRow.addFormulaEmbeddedForImport(column, formulaEmbedded, row);
                break;
            case 3:
                precedentRow.addFormulaEmbeddedNotSort(column, formulaEmbedded, row, fmla_obs);
                break;
        }
    }

    public final int getLastRow() {
        int ret = -1;
        if (rowBlocks != null) {
            PrecedentRowBlock precedentRowBlock = rowBlocks[rowBlocks.length - 1];
            // Last row = last block number * 128 + the block's firstIndex + rows.length - 1.
            // Example: firstIndex 2 with two slots gives block 3 and base 384; a block firstIndex
            // of 5 with 10 rows gives 398.
            int RowBlock_delta = (this.firstIndex + rowBlocks.length - 1) * 128;
            if (precedentRowBlock.rows == null) {
                ret = -1;
            } else {
                ret = RowBlock_delta + precedentRowBlock.firstIndex + precedentRowBlock.rows.length - 1;
            }
        }

        return ret;
    }

    /**
     * Returns -1 when there are no blocks, which callers use as the empty test.
     */
    private short getLastIndex() {
        return rowBlocks == null ? (short)-1 : (short)(firstIndex + rowBlocks.length - 1);
    }

    /**
     * This public lookup never creates anything and returns null for unregistered rows.
     */
    public final PrecedentRow get(int row) {
        return get(row,false);
    }

    /**
     * Returns or create new PrecedentRow for specified row 
     */
    private PrecedentRow get(int row, boolean neednew) {
        // Block number of the row; for example, row 300 is in block 2 at offset 44.
        short rowBlk = (short)(row / 128);
        
        // Validation
        boolean me_OK = getLastIndex() == -1 ? false : 
            (rowBlk >= firstIndex && rowBlk <= getLastIndex() ? rowBlocks[rowBlk - firstIndex] != null : false);

        // me_OK is false when the block number is outside the window or its slot is null.
        if (!me_OK) {
            if (neednew == false) {
                return null;
            }

            // The first block creates a one-slot window anchored at rowBlk.
            if (rowBlocks == null) {   // f.e. recently created
                rowBlocks = new PrecedentRowBlock[1];
                firstIndex = rowBlk;
            }
            else if (rowBlk < firstIndex) {    // Preceded current start
                // To prepend, the new length runs from rowBlk to the old last block, and the old
                // blocks shift by firstIndex - rowBlk. Example: window 5..6 and rowBlk 2 give five
                // slots, with the old blocks at slots 3..4.
                PrecedentRowBlock[] tmp = new PrecedentRowBlock[(getLastIndex() - rowBlk + 1)];
                System.arraycopy(rowBlocks, 0, tmp, firstIndex - rowBlk, rowBlocks.length);
                rowBlocks = tmp;     // may be optimized allocation (e.g. double increase)
                firstIndex = rowBlk;
            }
            else if (rowBlk > getLastIndex()) {        // Below current availability
                // To append, the window grows so that rowBlk becomes its last slot.
                PrecedentRowBlock[] tmp = new PrecedentRowBlock[(rowBlk - firstIndex + 1)];
                System.arraycopy(rowBlocks, 0, tmp, 0, rowBlocks.length);
                rowBlocks = tmp;
            }
        }

        // This also covers a block number inside the window whose slot is still null.
        if (rowBlocks[rowBlk - firstIndex] == null) {
            if (neednew == false) return null;
            rowBlocks[rowBlk - firstIndex] = new PrecedentRowBlock();
        }

        // Block while available, now refind row
        int RowBlock_delta = rowBlk * 128;
        PrecedentRow ret = rowBlocks[rowBlk - firstIndex].get(row - RowBlock_delta);
        if (ret == null && neednew) {  // need to create new object && still available
            PrecedentRowBlock pre_block = rowBlocks[rowBlk - firstIndex];
            int row_idx = row - RowBlock_delta;

            PrecedentRow pre_row = pre_block.get(row_idx);
            if (pre_row == null) {
                PrecedentRow new_row = new PrecedentRow();
                if (new_row == null) {
                    if (row_idx - pre_block.firstIndex < pre_block.rows.length) {
                        if (row_idx - pre_block.firstIndex < 0) {
                            pre_block.ensureCapacity(row_idx);
                            pre_block.rows[pre_block.firstIndex] = new_row;
                        } 
                        else {
                            pre_block.rows[row_idx - pre_block.firstIndex] = new_row;
                        }
                    }                    
                }
                else {
                    // ensureCapacity runs when the block has no rows array or the offset falls
                    // before its firstIndex or past its end, so the store below can use row_idx -
                    // firstIndex.
                    if (pre_block.rows == null || /* Preceded current start */
                        row_idx < pre_block.firstIndex ||
                        /* Below current availability */(row_idx - pre_block.firstIndex) >= pre_block.rows.length) {
                        pre_block.ensureCapacity(row_idx);
                    }

                    pre_block.rows[row_idx - pre_block.firstIndex] = new_row;
                }
                
                pre_block.get(row_idx);
            }

            // The row is re-read through the block's get, so the caller receives what the block
            // now holds.
            ret = rowBlocks[rowBlk - firstIndex].get(row - RowBlock_delta);
        }
        
        return ret;
    }
    
    @Override
    public final String toString() {
        return m_sheet.toString();
    }
    
    private static boolean isMassive(IRange range) {
        // A range is massive when row2 - row1 >= 100, i.e. 101 rows or more: rows 0..100 count,
        // rows 0..99 do not.
        return range.getRow2() - range.getRow1() >= 100;
    }
}
