/*
 * Keeps a sheet's auto-filter data in step with edits to its filtered range: state holds one
 * boolean per data row and autoFilters holds one filter per column. insertRow and deleteRow resize
 * state and have each AutoFilter shift its own rows. rebuild grows or shrinks both arrays to match
 * the range, then reapplies filtering. All counts come from the gap between getRange() and the
 * arrays, so the range must already reflect the edit.
 */
package com.tf.calc.doc;

import com.tf.cvcalc.doc.CVAutoFilter;
import com.tf.cvcalc.doc.CVAutoFilterManager;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CVRange;

public final class AutoFilterManager extends CVAutoFilterManager {
    /**
     * @see CVAutoFilterManager#CVAutoFilterManager(CVSheet, int)
     */
    public AutoFilterManager(CVSheet sheet, int row1) {
        super(sheet, row1);
    }

    /**
     * @see CVAutoFilterManager#CVAutoFilterManager(CVSheet, CVRange)
     */
    public AutoFilterManager(CVSheet sheet, CVRange range) {
        super(sheet, range);
    }

    /**
     * Shifts the filter range sideways by dc columns, keeping its rows, and stores the moved range
     * through setRangeToName.
     */
    public final void moveColumnBy(int dc) {
        CVRange range = getRange();
        range.moveBy(0, dc);
        setRangeToName(range);
    }

    /**
     * Clears the criteria of every column filter, then refreshes once.
     */
    public final void reset() {
        for (int index = 0; index<autoFilters.length; index++)
            autoFilters[index].clear();
        refresh();
    }

    /**
     * @see CVAutoFilterManager#createAutoFilter(int, int)
     */
    protected final CVAutoFilter createAutoFilter(int index, int c) {
        // Factory used by the base class: each column filter is an AutoFilter bound to this
        // manager, its index and c.
        return new AutoFilter(this, index, c);
    }

    public final void insertRow(CVRange range) {
        CVRange orgRange = getRange();

        // The header row is excluded, so there are getRowCount()-1 data rows. Their gap from
        // state.length is the inserted count: a state of 10 and a range now 13 rows tall give 12 -
        // 10 = 2.
        int insertCount = Math.abs(state.length-(orgRange.getRowCount()-1));
        if (insertCount > 0) {
            // Offset of the first inserted row from the first data row: a range starting at row 5
            // with insertion at row 8 gives 2.
            int start = range.getRow1()-(orgRange.getRow1()+1);
            for (int index = 0; index<autoFilters.length; index++)
                ((AutoFilter)autoFilters[index]).insertRow(start, insertCount);
            // Inserted rows start as true, and later rows move down by insertCount. In the
            // example, copy[0..1] keeps old[0..1], copy[2..3] is true and copy[4..11] takes
            // old[2..9].
            boolean[] copy = new boolean[state.length+insertCount];
            System.arraycopy(state,0,copy,0,start);
            for (int index = 0; index<insertCount; index++)
                copy[start+index] = true;
            System.arraycopy(state,start,copy,start+insertCount,copy.length-(insertCount+start));
            state = copy;
        }
        applyToSheet(orgRange);
    }

    public final void deleteRow(CVRange range) {
        CVRange orgRange = getRange();

        // Uses the same header-excluded count as insertRow, but the range has already shrunk, so
        // the gap is the number of deleted rows.
        int removeCount = Math.abs(state.length-(orgRange.getRowCount()-1));
        if (removeCount > 0) {
            int start = range.getRow1()-(orgRange.getRow1()+1);
            for (int index = 0; index<autoFilters.length; index++)
                ((AutoFilter)autoFilters[index]).deleteRow(start, removeCount);
            boolean[] copy = new boolean[state.length-removeCount];
            System.arraycopy(state,0,copy,0,start);
            // Entries after the removed block close the gap: with 10 entries, start 3 and
            // removeCount 2, copy takes old[0..2] then old[5..9].
            System.arraycopy(state,start+removeCount,copy,start,state.length-start-removeCount);
            state = copy;
        }
    }

    /**
     * Rebuild.
     * 
     * @param range the range.
     * @exception Exception the exception
     */
    public final void rebuild(CVRange range) throws Exception {
        CVRange orgRange = getRange();
        boolean changed = false;

        int stateLength = orgRange.getRowCount()-1;
        if (stateLength != state.length) {
            if (stateLength > state.length) {
                increaseState(orgRange);
                changed = true;
            } else {
                // decrease
                int newRowCount = orgRange.getRowCount()-1;
                for (int index = 0; index<this.autoFilters.length; index++)
                    ((AutoFilter)this.autoFilters[index]).decreaseState(newRowCount);
                boolean[] copy = new boolean[newRowCount];
                System.arraycopy(state, 0, copy, 0, copy.length);
                state = copy;
                changed = true;
            }
        }

        int newColumnCount = orgRange.getColCount();
        if (this.autoFilters.length != newColumnCount) {
            if (this.autoFilters.length < newColumnCount) {
                int c1 = range.getCol1();
                int c2 = range.getCol2();
                CVAutoFilter[] newFilters = new CVAutoFilter[orgRange.getColCount()];
                // Offsets of the inserted columns in the grown range: a range now spanning columns
                // 2..7, with columns 4..5 inserted, gives startPoint 2 and endPoint 3.
                int startPoint = c1-orgRange.getCol1();
                int endPoint =  c2-orgRange.getCol1();

                System.arraycopy(this.autoFilters,0,newFilters,0,startPoint);
                for (int index = startPoint; index<=endPoint; index++)
                    newFilters[index] = makeAutoFilter(orgRange, index);
                // Old filters from startPoint move after the new ones. In the example old[2..3] go
                // to new[4..5], a count of 7-5 = 2.
                System.arraycopy(this.autoFilters,startPoint,newFilters,endPoint+1,orgRange.getCol2()-c2);
                // Indexes are renumbered because every filter after the change point has moved.
                for (int index = 0; index<newFilters.length; index++)
                    newFilters[index].setIndex(index);
                this.autoFilters = newFilters;
                changed = true;
                
            } else if (this.autoFilters.length > newColumnCount){
                int c1 = range.getCol1();
                int c2 = range.getCol2();
                CVAutoFilter[] newFilters = new CVAutoFilter[orgRange.getColCount()];
                int startPoint = c1-orgRange.getCol1();
                // Here range holds the deleted columns and orgRange has already shrunk, so these
                // offsets locate the deleted columns in the old array.
                int endPoint =  c2-orgRange.getCol1();

                System.arraycopy(this.autoFilters,0,newFilters,0,startPoint);
                boolean needRefresh = false;
                for (int index = startPoint; index<=endPoint; index++) {
                    // Removing an active filter changes which rows are hidden, so a refresh
                    // follows.
                    if (this.autoFilters[index].isActive())
                        needRefresh = true;
                    this.autoFilters[index].remove();
                }
                // Filters after the deleted block close the gap: with 6 old filters, range now
                // 2..5 and columns 4..5 deleted, old[4..5] go to new[2..3], a count of 5-4+1 = 2.
                System.arraycopy(this.autoFilters,endPoint+1,newFilters,startPoint,orgRange.getCol2()-c1+1);
                for (int index = 0; index<newFilters.length; index++)
                    newFilters[index].setIndex(index);
                this.autoFilters = newFilters;
                if (needRefresh)
                    refresh();
                changed = true;
            }
        }
        // The sheet is reapplied only when a row or column count was adjusted.
        if (changed) {
            applyToSheet(orgRange);
        }
    }

    protected final CVAutoFilterManager createAutoFilterManager(CVSheet calcSheet) {
        // Builds a manager for calcSheet over a clone of this manager's range.
        return new AutoFilterManager(calcSheet, getRange().clone());
    }
}
