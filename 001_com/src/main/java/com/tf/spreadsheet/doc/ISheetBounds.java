package com.tf.spreadsheet.doc;

/**
 * The last row and column index of a sheet.
 */
public interface ISheetBounds {

    /**
     * The largest index allowed; RangeParser refuses anything beyond it, and whole rows or columns
     * end here.
     */
    public int getMaxRow();

    public short getMaxCol();
}
