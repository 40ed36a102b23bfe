package com.tf.spreadsheet.doc;

/**
 * A block of cells on the sheets of an XTI entry.
 */
public interface IRange3D extends IRange {

    public short getXtiIndex();

    /**
     * The sheets of the entry getXtiIndex names, looked up in the given container.
     */
    public int getFirstSheetIndex(IXTIContainer xti);

    public int getLastSheetIndex(IXTIContainer xti);
}
