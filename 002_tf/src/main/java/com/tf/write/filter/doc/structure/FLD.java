package com.tf.write.filter.doc.structure;

/**
 * A field character record (FLD, 2 bytes): the mark (0x13 begin, 0x14 separator, 0x15 end), the
 * field type of a begin mark and the state flags of an end mark. The reader fills the fields.
 */
public final class FLD {
    /** Field type of a control (OCX) field. */
    private static final int FLT_OCX = 87;

    public byte _ch;
    public byte _reserved;
    public byte _flt;
    public byte _fDiffer;
    public byte _fZombieDirty;
    public byte _fResultDirty;
    public byte _fResultEdited;
    public byte _fLocked;
    public byte _fPrivateResult;
    public byte _fNested;
    public byte _fHasSep;

    public final boolean isOCX() {
        // This is meaningful only for a begin mark, the only kind that has a field type.
        return (_flt & 0xff) == FLT_OCX;
    }
}
