package com.tf.spreadsheet.doc;

import java.util.Iterator;

/**
 * Manages an information of a selected cell range.
 * This class processes the information of the selected cells.
 * Also contains information as a reference cell. If you change before the information, The entire infomationis reset.
 * To retain the selection range, you need to make a copy of the object.
 */
public class CVSelection extends CVRegion implements Cloneable {

    /**
     * Active Range
     * @see #init(int, int)
     */
    private CVRange activeRange = new CVRange();

    /**
     * Index of the current range. Initial value is 0.
     */
    private int m_nCurRange;

    /**
     * Gets the active range.
     */
    public final CVRange getActiveRange() {
        return this.activeRange;
    }

    /**
     * Constructor.
     */
    public CVSelection() {
        super();
    }


    public CVSelection(final CVRange r) {
        this();
        init(r.getRow1(), r.getCol1(), r.getRow2(), r.getCol2());
    }


    public CVSelection(final int row, final int col) {
        this();
        init(row, col);
    }


    public CVSelection(final int row1, final int col1, final int row2, final int col2) {
        this();
        init(row1, col1, row2, col2);
    }


    public CVSelection(final int xti, final CVRange r) {
        // The active cell is left at its default here, unlike the array constructor, which takes
        // the top-left of the first range.
        super(xti, r);
    }


    public CVSelection(final int xti, final CVRange[] rlist) {
        super(xti, rlist);

        // If the argument is a list,
        // set the active range of the first range on the list.
        if (rlist != null && rlist.length > 0) {
            final CVRange r = rlist[0];
            // The active range is shrunk to the first range's top-left cell.
            this.activeRange = new CVRange(r.getRow1(), r.getCol1(), r.getRow1(), r.getCol1());
        }
    }


    /**
     * Initializes a variable.
     */
    public final void init(final CVRange r) {
        init(r.getRow1(), r.getCol1(), r.getRow2(), r.getCol2());
    }


    /**
     * Initializes a variable.
     * @param row1 Upper row is set.
     * @param col1 Left column is set.
     * @param row2 Lower row is set.
     * @param col2 Right column is set.
     */
    private void init(final int row1, final int col1, final int row2, final int col2) {
        // The active cell is set before set(), and set() resets the current range index to 0.
        this.activeRange.set(row1, col1);
        set(row1, col1, row2, col2);
    }


    /**
     * Initializes a variable.
     * @param row Row Index to be set.
     * @param col Column index to be set.
     */
    public final void init(final int row, final int col) {
        this.activeRange.set(row, col);
        set(row, col);
    }


    /**
     * Copy the contents of the selection range to another range.
     * @param selection Copy destination cell selection range.
     */
    public final void copy(final CVSelection selection) {
        super.copy(selection);
        // The active range is copied by value, so the two selections do not share one CVRange.
        selection.activeRange.set(this.activeRange);
        selection.m_nCurRange = this.m_nCurRange;
    }


    /**
     * Clones Selection range.
     */
    public final CVSelection clone() {
        // This constructor already sets the active cell, but copy overwrites the ranges, the
        // active cell and the current index anyway. xti is assigned directly because copy does not
        // carry it over.
        CVSelection ret = new CVSelection(this.activeRange.getRow1(), this.activeRange.getCol1());
        ret.xti = this.xti;
        copy(ret);
        return ret;
    }


    /**
     * There exists a one reference range adding to the current range obect.
     * @param row Row of new cell added to range.
     * @param col Column of new cell added to range.
     */
    public final void addRange(final int row, final int col) {
        // The index moves to the newly added range; it assumes the index already pointed at the
        // last range.
        m_nCurRange++;
        super.addRange(row, col);
    }


    /**
     * There exists a area reference range adding to the current range obect.
     * @param row1 Row of the range's upper corner added to range.
     * @param col1 Column of the range's upper corner added to range.
     * @param row2 Row of the range's lower corner added to range.
     * @param col2 Column of the range's lower corner added to range.
     */
    public final void addRange(final int row1, final int col1, final int row2, final int col2) {
        // Unlike the single-cell overload, this one moves the active cell to the new range's
        // corner but leaves the current range index unchanged.
        super.addRange(row1, col1, row2, col2);
        this.activeRange.set(row1, col1);
    }


    /**
     * There exists a area reference range adding to the current range obect.
     * @param r1 Row of the range's upper corner added to range.
     * @param c1 Column of the range's upper corner added to range.
     * @param r2 Row of the range's lower corner added to range.
     * @param c2 Column of the range's lower corner added to range.
     */
    public final void addRange(final boolean r1, final int row1, final boolean c1, final int col1,
                               final boolean r2, final int row2, final boolean c2, final int col2) {
        super.addRange(r1, row1, c1, col1, r2, row2, c2, col2);
        this.activeRange.set(row1, col1);
    }


    /**
     * There exists a area reference range adding to the current range obect.
     * Initializes currently held ranges,
     * This operation erases the objects aditionally added to the range.
     * @see #init(int, int, int, int)
     *
     */
    public final void set(final int row1, final int col1, final int row2, final int col2) {
        super.set(row1, col1, row2, col2);
        m_nCurRange = 0;
    }


    /**
     * There exists a one reference range adding to the current range obect.
     * Initializes currently held ranges, This operation erases the objects aditionally added to the range.
     * @see #init(int, int)
     */
    public final void set(final int r, final int c) {
        super.set(r, c);
        m_nCurRange = 0;
    }


    /**
     * There exists a area reference range adding to the current range obect.
     * Initializes currently held ranges, This operation erases the objects aditionally added to the range.
     * @see #init(int, int, int, int)
     */
    public final void set(final boolean r1, final int row1, final boolean c1, final int col1,
                          final boolean r2, final int row2, final boolean c2, final int col2) {
        super.set(r1, row1, c1, col1, r2, row2, c2, col2);
        m_nCurRange = 0;
    }


    /**
     * Gets current Reference range object.
     */
    public final CVRange getCurRef() {
        // Throws or misbehaves if m_nCurRange is out of step with the range list, for example
        // after setCurRange with a bad value.
        return getRef(this.m_nCurRange);
    }


    /**
     * Gets current range index.
     */
    public final int getCurRange() {
        return this.m_nCurRange;
    }


    /**
     * Sets current range index.
     */
    public final void setCurRange(int i) {
        this.m_nCurRange = i;
    }


    /**
     * Gets whether a current range is a range corresponding to a cell or not.
     * @return Whether to correspond to a range cell or not.
     */
    public final boolean isSingleCell() {
        // Both tests are needed: several single cells are not one single cell.
        return getRefCount() == 1 && getCurRef().isSingleCell();
    }


    /**
     * Determines if the all contained ranges are single cells.
     * @return If the all contained ranges are single cells,
     * it returns true, otherwise returns false.
     */
    public final boolean isAllSingleCell() {
        boolean ret = true;
        Iterator itr = list.iterator();
        while (itr.hasNext()) {
            CVRange r = (CVRange) itr.next();
            if (!r.isSingleCell()) {
                ret = false;
                break;
            }
        }
        return ret;
    }


    /**
     * Gets Row value of an active cell
     */
    public final int getActiveRow() {
        return this.activeRange.getRow1();
    }


    /**
     * Gets Column Index of an active cell.
     */
    public final int getActiveCol() {
        return this.activeRange.getCol1();
    }


    /**
     * Sets an active index.
     */
    public final void setActiveRC(final int row, final int col) {
        this.activeRange.set(row, col);
    }


    /**
     * Gets whether the column is included or not.
     */
    public final boolean isWholeColContain(final ISheetBounds sb, final int col) {
        boolean ret = false;
        Iterator itr = list.iterator();
        while (itr.hasNext()) {
            final CVRange r = (CVRange) itr.next();
            // Only a range that covers whole columns counts; a partial column range over the same
            // column does not.
            if (r.isEntireCol(sb) && r.getCol1() <= col && r.getCol2() >= col) {
                ret = true;
                break;
            }
        }
        return ret;
    }


    /**
     * Gets whether the whole row is selected or not.
     */
    public final boolean hasWholeRows(final ISheetBounds sb) {
        boolean ret = false;
        Iterator itr = list.iterator();
        while (itr.hasNext()) {
            final CVRange r = (CVRange) itr.next();
            if (r.isEntireRow(sb) == true) {
                ret = true;
                break;
            }
        }
        return ret;
    }


    /**
     * Gets whether the whole column is selected or not.
     */
    public final boolean hasWholeCols(final ISheetBounds sb) {
        boolean ret = false;
        Iterator itr = list.iterator();
        while (itr.hasNext()) {
            CVRange r = (CVRange) itr.next();
            if (r.isEntireCol(sb)) {
                ret = true;
                break;
            }
        }
        return ret;
    }


    /**
     * Gets whether the whole sheet is selected or not.
     */
    public final boolean isWholeSheet(final ISheetBounds sb) {
        // A multi-range selection is never reported as the whole sheet, even if it covers it.
        return getRefCount() == 1 && getRef(0).isWholeSheet(sb);
    }


    /**
     * Stores the range array to demonstrate the current selection range.
     * The last range becomes the current range and its top left cell the active cell.
     */
    public final void setRefsEx(final CVRange[] r) {
        // r must hold at least one range; an empty array makes the index -1 and the next line
        // fails.
        setRefs(r);
        this.m_nCurRange = r.length - 1;
        this.activeRange.set(r[this.m_nCurRange].getRow1(), r[this.m_nCurRange].getCol1());
    }


    /**
     * Determines whether any contained range intersects with the inputted range object.
     * @param  r   Range to check
     * @return Return true if there is an intersecting range or false otherwise.
     */
    public final boolean intersects(final CVRange r) {
        if (r != null) {
            Iterator itr = list.iterator();
            while (itr.hasNext()) {
                if (((CVRange)itr.next()).intersects(r)) {
                    return true;
                }
            }
        }
        return false;
    } // end intersect


    /**
     * @see Object#toString()
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[SELECTION INTERNAL STATE START]-------------------\n");
        sb.append("Sheet Index : ").append(xti).append("\n");
        sb.append("Current Range Index : ").append(this.m_nCurRange).append("\n");
        sb.append("Active Row Index : ").append(this.activeRange.getRow1()).append("\n");
        sb.append("Active Col Index : ").append(this.activeRange.getCol1()).append("\n");

        int idx = 0;
        Iterator itr = list.iterator();
        while (itr.hasNext()) {
            sb.append(idx).append(" : ").append(((CVRange) itr.next()).toString()).append('\n');
            idx++;
        }
        sb.append("[SELECTION INTERNAL STATE END]---------------------\n");
        return sb.toString();
    }

    public boolean equals(Object obj) {
        boolean ret = super.equals(obj);

        // Any non-CVSelection gives false even if the base comparison matched. Two selections must
        // also agree on the active cell and the current range index.
        if (!(obj instanceof CVSelection)) {
            ret = false;
        } else {
            final CVSelection cvSel = (CVSelection) obj;
            ret = ret &&
                   this.activeRange.getRow1() == cvSel.activeRange.getRow1() &&
                   this.activeRange.getCol1() == cvSel.activeRange.getCol1() &&
                   this.m_nCurRange == cvSel.m_nCurRange;
        }

        return ret;
    }

}
