package com.tf.spreadsheet.doc;

/**
 * Makes ranges that are not changed once made, so equal ones may be shared.
 */
public interface ImmutableRangeFactory {

    /**
     * Results may be shared between callers, so none may be changed after creation.
     */
    public Ref create(int row, int col);

    public Area create(int row1, int col1, int row2, int col2);

    public IRange3D create(int xtiIndex, int row, int col);

    public IRange3D create(int xtiIndex, int row1, int col1, int row2, int col2);
}
