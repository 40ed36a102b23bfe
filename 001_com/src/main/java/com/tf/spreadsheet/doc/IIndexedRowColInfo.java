package com.tf.spreadsheet.doc;

/**
 * The information of a run of rows or columns from a first to a last index.
 */
public interface IIndexedRowColInfo extends IRowColInfo {

    public int getFirstIndex();

    public int getLastIndex();

    /**
     * True when this run and first..last share at least one index.
     */
    public boolean intersects(int first, int last);
}
