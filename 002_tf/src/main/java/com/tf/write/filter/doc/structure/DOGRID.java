package com.tf.write.filter.doc.structure;

/**
 * Drawing grid settings of a document
 *
 */
public final class DOGRID {
    /**
     * Eight 2-byte fields, 16 bytes in all, kept in the stored order.
     */
    public short    _fFollowMargins;                                //  2 bytes 
    /**
     * The xa, ya, dxa and dya values are signed shorts, so readers must allow negative values.
     */
    public short        _xaGrid;                                    //  2 bytes 
    public short        _yaGrid;                                    //  2 bytes
    public short        _dxaGrid;                                   //  2 bytes
    public short        _dyaGrid;                                   //  2 bytes
    public short        _dxGridDisplay;                             //  2 bytes
    public short        _dyGridDisplay;                             //  2 bytes
    /**
     * Stored as a 2-byte flag like _fFollowMargins rather than a single bit.
     */
    public short    _fTurnItOff;                             //  2 bytes
}
