package com.tf.cvcalc.doc;

/**
 * Class for information related with Row/Col Gutter and Outline level informations.
 */
public final class CVGuts {

    /** Maximum row outline level. */
    public short maxRowOutlineLevel; // dxrwgutter

    /** Maximum column outline level. */
    public short maxColOutlineLevel; // dxcolgutter

    /** Row Gutter size. */
    public short sizeRowGuts;

    /** Column Gutter size. */
    public short sizeColGuts;
}
