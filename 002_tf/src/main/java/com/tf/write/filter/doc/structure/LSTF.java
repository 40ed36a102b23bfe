package com.tf.write.filter.doc.structure;

/**
 * List data (LSTF, 28 bytes): the list id, its template code, the styles linked to its nine
 * levels and its flags. The reader fills the fields.
 */
public final class LSTF {
    public int _lsid;
    public int _tplc;
    /**
     * There is one style index per level, for nine levels.
     */
    public short[] _rgistd = new short[9];
    public short _fSimpleList;
    public short _fRestartHdn;
    public short _fInvalid;
    public short _reserved1;
    public short _fHybridMultiLevel;
    public short _reserved1_1;
    public short _reserved2;

    /** A list marked invalid is skipped. */
    public final boolean isValid() {
        // Any nonzero flag makes the list invalid.
        return _fInvalid == 0;
    }
}
