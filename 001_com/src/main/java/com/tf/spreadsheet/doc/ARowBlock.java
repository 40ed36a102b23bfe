package com.tf.spreadsheet.doc;

public class ARowBlock {
    /** Index of the first row held in this block */
    protected byte   firstIndex;
    /** Row datas - pack(0 - (row_num - 1)) */
    protected ARow[] rows;

    /*
     *  constructor 
     */
    /**
     *  Constructor
     */
    public ARowBlock() {
        init(false);
    }

    /**
     *  Special constructor
     *  @param bo True if to be allocated
     */
    public ARowBlock(boolean bo) {
        init(bo);
    }
  
    /**
     *  Initializer
     *  @param bo True if to be allocated
     */
    private void init(boolean bo) {
        firstIndex = 0;
        if (bo == true) {
            // A freshly allocated block holds 128 slots, the same span that ASheet.newRow maps to
            // one block (row index / 128).
            rows = new ARow[128];
        } else {
            rows = null;
        }
    }

    /*
     *  public methods
     */
    /**
     *	Returns index of first row
     *  @param  fromRow Starting row index
     *  @return Index of first row
     */
    public final int getFirstRow(int fromRow) {
        // Block-relative first index plus the block's starting sheet row; e.g. firstIndex 3 in the
        // block starting at row 256 gives 259.
        return (rows == null) ? 0 : firstIndex + fromRow;
    }

    /**
     *	Returns index of first row
     *  @param  fromRow     Starting row index
     *  @param  fromCol     First column index
     *  @param  toCol       Last column index
     *  @param  bo          Should compare content
     *  @return Index of first row
     */
    protected final int getFirstRow(int fromRow, int fromCol, int toCol, boolean bo) {
        if (rows == null) { // It means no data
            return 0;
        }

        for (int i = 0; i < rows.length; i++) {
            if (rows[i] == null) {
                continue;
            }

            if (!bo) { // don't compare content
                return i + (firstIndex + fromRow);
            }

            // A row counts when it is still at the default state or has content somewhere in
            // fromCol..toCol.
            if (rows[i].isDefault((short) 0) || !rows[i].isEmpty(fromCol, toCol)) {
                return i + (firstIndex + fromRow);
            }
        } /* end of for */

        // -1 means no slot passed the test, while 0 above means no array at all; callers must tell
        // these apart.
        return -1;
    }

    /**
     *	Returns index of last row
     *  @param  fromRow Starting row index
     *  @return Index of last row
     */
    public final int getLastRow(int fromRow) {
        // The last slot is reported whether or not it is occupied; use the four-argument form to
        // skip null slots.
        return (rows == null) ? -1 : firstIndex + fromRow + rows.length - 1;
    }

    /**
     *	Returns index of last row
     *  @param  fromRow     Starting row index
     *  @param  fromCol     First column index
     *  @param  toCol       Last column index
     *  @param  bo          Should compare content
     *  @return Index of last row
     */
    protected final int getLastRow(int fromRow, int fromCol, int toCol, boolean bo) {
        if (rows == null) { // It means no data
            return -1;
        }

        // Scans from the end so the first hit is the highest occupied row.
        for (int i = rows.length - 1; i >= 0; i--) { // get last row
            if (rows[i] == null) {
                continue;
            }

            if (!bo) { // don't compare content
                return i + (firstIndex + fromRow);
            }

            if (rows[i].isDefault((short) 0) || !rows[i].isEmpty(fromCol, toCol)) {
                return i + (firstIndex + fromRow);
            }
        }
        return -1;
    }

    /**
     *	Returns specified row(null if no row)
     *  @param  index   a row index
     *  @return specified row
     */
    public ARow get(int index) {
        // Index is block-relative; anything outside firstIndex..getLastIndex() yields null rather
        // than an array error.
        return (rows == null || index < firstIndex || index > getLastIndex()) ? null : rows[index - firstIndex];
    }

    /**
     *	Returns a row with given index - create new one if no exist
     *  @param  index           a row index
     *  @param  defaultHeight   default row(force set)
     *  @param  unSynced        active un_synced
     *  @return row with given index
     */
    protected final ARow newRow(int index, short defaultHeight, boolean unSynced) {
        // Reuses an existing row so repeated calls for the same index return the same object.
        ARow row = get(index);
        if (row == null) {
            set(index, createRow(defaultHeight, unSynced));
            // Read back through get so the returned row is the one actually stored after set has
            // grown or shifted the array.
            row = get(index);
        }
        return row;
    }

    /**
     * Returns a row with given index - create new one if no exist
     * 
     * @param index a row index
     * @param defaultHeight default row(force set)
     * @param unSynced active un_synced
     * @param fromCol first column index to look up a row for
     * @param toCol last column index to look up a row for
     * @return row with given index
     */
    protected final ARow newRow(int index, short defaultHeight, boolean unSynced, int fromCol, int toCol) {
        ARow row = get(index);
        if (row == null) {
            set(index, createRow(defaultHeight, unSynced, fromCol, toCol));
            row = get(index);
        }
        return row;
    } /* end of newRow */

    /**
     *	Inserts a row with given index
     *  @param  index   a row index
     *  @param  row     a row
     */
    final void set(int index, ARow row) {
        // A null row never grows the array past its end; it only clears a slot already in range,
        // or below firstIndex after growing downward.
        if (row == null) {
            if (index - firstIndex < rows.length) {
                if (index - firstIndex < 0) {
                    ensureCapacity(index);
                    rows[index - firstIndex] = row;
                } else {
                    rows[index - firstIndex] = row;
                }
            }
            return;
        }
        // Any non-null row outside the current window grows the array first, so the following
        // store is in range.
        if (rows == null || index < firstIndex || index - firstIndex >= rows.length) {
            ensureCapacity(index);
        }
        rows[index - firstIndex] = row;
    }

    /**
     *  Ensure to have enough capacity to handle new index
     *  @param  index   new index
     */
    private void ensureCapacity(int index) {

        // The first row allocates a single slot and anchors firstIndex at that index.
        if (this.rows == null) { // No rows
            rows = new ARow[1];
            // firstIndex is a byte, so indexes must fit in a byte; the 0..127 span used by ASheet
            // does.
            firstIndex = (byte) index;
        } else if (index < firstIndex) {
            // Growing downward keeps the old last index: new length = last - index + 1, e.g.
            // firstIndex 5 with 3 slots and index 2 gives 6 slots.
            ARow[] newRows = new ARow[getLastIndex() - index + 1];

            // Existing rows move up by firstIndex - index so each keeps its absolute index.
            System.arraycopy(rows, 0, newRows, firstIndex - index, rows.length);
            rows = newRows;

            firstIndex = (byte) index; // reset initial index
        } else if (index > getLastIndex()) {
            // Growing upward keeps firstIndex; e.g. firstIndex 5, 3 slots, index 10 gives 6 slots.
            ARow[] newRows = new ARow[index - firstIndex + 1];
            System.arraycopy(rows, 0, newRows, 0, rows.length);
            rows = newRows;
        }
    }

    /**
     *	Get First index
     *  @return First index
     */
    public final byte getFirstIndex() {
        return firstIndex;
    }

    /**
     *	Get Last index
     *  @return Last index
     */
    public final byte getLastIndex() {
        // -1 when no array is allocated; the sum is cast to byte like firstIndex.
        return (byte) ((rows == null) ? -1 : firstIndex + rows.length - 1);
    }

    /**
     *	Is this row block default
     *  @return true if it is the default
     */
    public final boolean isDefault() {
        // A block with no array is the default (empty) block; ASheet.packAfterLoad drops such
        // blocks.
        return (getLastIndex() == -1) ? true : false;
    }

    /*
     * Protected methods
     */
    /**
     * Returns an a created row
     * 
     * @param defaultHeight Default Height
     * @param unSynced active un_synced
     * @return a row(modified)
     */
    protected ARow createRow(short defaultHeight, boolean unSynced) {
        return new ARow(defaultHeight, (short) 0, unSynced);
    }

    /**
     * Returns an a created row
     * 
     * @param defaultHeight Default Height
     * @param unSynced active un_synced
     * @param fromCol first column index to look up a row for
     * @param toCol last column index to look up a row for
     * @return a row(modified)
     */
    protected ARow createRow(short defaultHeight, boolean unSynced, int fromCol, int toCol) {
        return new ARow(defaultHeight, (short) 0, unSynced, fromCol, toCol);
    }

    /**
     *	pack a row block
     */
    public final void shrink() {
        // Nothing to pack when no array is allocated.
        if (getLastIndex() == -1) { // no rows
            return;
        }

        int start = 0;
        int size = rows.length;
        // Leading slots whose row packs down to the default state are cleared until the first row
        // that keeps data.
        for (start = 0; start < size; start++) {
            if (rows[start] == null) { // row is free
                continue;
            }

            rows[start].shrink();
            if (rows[start].isDefault((short) 0)) {
                rows[start] = null;
            } else {
                break;
            }
        }

        // Every slot was empty or default, so the block goes back to the unallocated state.
        if (start == rows.length) { // row block is free
            init(false);
            return;
        }

        int end = 0;
        // Same trimming from the end; it stops at start at the latest, because that slot holds a
        // non-default row.
        for (end = rows.length - 1; end >= 0; end--) {
            if (rows[end] == null) { // row is free
                continue;
            }

            rows[end].shrink();
            if (rows[end].isDefault((short) 0)) {
                rows[end] = null;
            } else {
                break;
            }
        }

        // Nothing trimmed at either end, so the array is kept as it is.
        if (!(start > 0 || end < rows.length - 1)) { // No change
            return;
        }

        // firstIndex moves by the number of leading slots dropped so the kept rows keep their
        // indexes.
        firstIndex += start; // first index with actual data
        int newSize = end - start + 1;
        int oldSize = end - start + 1;
        ARow[] block = new ARow[newSize];
        // Copies the kept range start..end; e.g. 10 slots trimmed to start 2, end 6 leaves 5 slots
        // with firstIndex raised by 2.
        System.arraycopy(rows, start, block, 0, oldSize);
        if (oldSize != block.length && start + oldSize != rows.length) {
            System.arraycopy(rows, end, block, newSize - (rows.length - end), rows.length - end);
        }
        rows = block;
    }

}
