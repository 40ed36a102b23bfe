package com.tf.write.filter.doc.structure;

/**
 * Table autoformat look (TLP): the autoformat used (itl) and which of its parts apply.
 */
public final class TLP {
    /**
     * Fields are public and set directly; this class does no decoding or checks.
     */
    public short _itl;
    public byte _fBorders;
    public byte _fShading;
    public byte _fFont;
    public byte _fColor;
    public byte _fBestFit;
    public byte _fHdrRows;
    public byte _fLastRow;
    public byte _fHdrCols;
    public byte _fLastCol;
    public int _tblLook;
}
