package com.tf.spreadsheet.doc;

/**
 * Gives the sheets an XTI entry covers.
 */
public interface IXTIContainer {

    /**
     * The first and last sheet index the entry covers.
     */
    public int getFirstSheetIndex(short xtiIndex);

    public int getLastSheetIndex(short xtiIndex);
}
