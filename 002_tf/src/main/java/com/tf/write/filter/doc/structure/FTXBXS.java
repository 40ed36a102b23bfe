package com.tf.write.filter.doc.structure;

import com.tf.write.filter.xmlmodel.Struct;

/**
 * Textbox story record (FTXBXS, 22 bytes): reuse counts and the id (lid) of the shape that shows
 * the textbox.
 */
public final class FTXBXS {
    public int _cTxbx;
    public int _cReusable;
    public short _fReusable;
    public int _lid;
    public int _txidUndo;

    public final void setData(Struct xstruct, int offset) {
        _cTxbx = (int) xstruct.getINT32At(offset);
        _cReusable = (int) xstruct.getINT32At(offset + 4);
        _fReusable = (short) xstruct.getUINT16At(offset + 8);
        // Bytes 10 to 13 are skipped. lid is at 14 and txidUndo at 18, ending the 22-byte record.
        _lid = (int) xstruct.getINT32At(offset + 14);
        _txidUndo = (int) xstruct.getINT32At(offset + 18);
    }
}
