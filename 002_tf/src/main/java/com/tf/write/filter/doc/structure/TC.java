/*
 * Holds the decoded properties of one table cell as public fields that a reader sets directly or
 * through the few setters. The merge and flow flags are stored as shorts and bytes, not booleans,
 * and only get_fVertMerge turns one of them into a boolean. copy produces an independent cell that
 * later edits can change without touching the source.
 */
package com.tf.write.filter.doc.structure;

/**
 * One table cell descriptor (TC): merge and text flow flags, vertical alignment, preferred width
 * and its type, and the four cell borders. The table properties reader fills the fields.
 */
public final class TC {
    public short _fFirstMerged;
    public short _fMerged;
    public short _fVertical;
    public short _fBackward;
    public short _fRotateFont;
    public short _fVertMerge;
    public short _fVertRestart;
    public short _vertAlign;
    public short _w_type;
    public byte _fTcFitText;
    public byte _fNoWrap;
    public byte _unused;
    public int _w;
    /**
     * Each cell starts with four border objects of its own, created here, so two new cells never
     * share a border unless code assigns one.
     */
    public BRC _brcTop = new BRC();
    public BRC _brcLeft = new BRC();
    public BRC _brcBottom = new BRC();
    public BRC _brcRight = new BRC();

    /**
     * Any nonzero value counts as merged: both 1 and -1 give true, and only 0 gives false.
     */
    public final boolean get_fVertMerge() {
        return _fVertMerge != 0;
    }

    public final short get_w_type() {
        return _w_type;
    }

    public final void set_fVertRestart(short fVertRestart) {
        _fVertRestart = fVertRestart;
    }

    public final void set_vertAlign(short vertAlign) {
        _vertAlign = vertAlign;
    }

    public final void set_w(int w) {
        _w = w;
    }

    public final void set_w_type(short wType) {
        _w_type = wType;
    }

    /** A copy with its own borders. */
    public final TC copy() {
        // Every field is copied one by one, including _unused. A field added to the class must
        // also get a line here, or copies will keep that field's default value.
        TC tc = new TC();
        tc._fFirstMerged = _fFirstMerged;
        tc._fMerged = _fMerged;
        tc._fVertical = _fVertical;
        tc._fBackward = _fBackward;
        tc._fRotateFont = _fRotateFont;
        tc._fVertMerge = _fVertMerge;
        tc._fVertRestart = _fVertRestart;
        tc._vertAlign = _vertAlign;
        tc._w_type = _w_type;
        tc._fTcFitText = _fTcFitText;
        tc._fNoWrap = _fNoWrap;
        tc._unused = _unused;
        tc._w = _w;
        // The borders go through clone() instead of being assigned, so replacing or editing a
        // border through the copy leaves the source cell's border field as it was.
        tc._brcTop = _brcTop.clone();
        tc._brcLeft = _brcLeft.clone();
        tc._brcBottom = _brcBottom.clone();
        tc._brcRight = _brcRight.clone();
        return tc;
    }
}
