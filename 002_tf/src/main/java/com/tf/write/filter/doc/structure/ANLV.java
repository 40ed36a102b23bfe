/*
 * Plain holder for numbering-level values, with narrow field types and no parsing logic of its
 * own.
 */
package com.tf.write.filter.doc.structure;

final class ANLV {
    short _nfc;
    short _cxchTextBefore;
    short _cxchTextAfter;
    byte _jc;
    byte _fPrev;
    byte _fHang;
    byte _fSetBold;
    byte _fSetItalic;
    byte _fSetSmallCaps;
    byte _fSetCaps;
    byte _fSetStrike;
    byte _fSetKul;
    byte _fPrevSpace;
    byte _fBold;
    byte _fItalic;
    byte _fSmallCaps;
    byte _fCpas;
    byte _fStrike;
    byte _kul;
    byte _ico;
    short _ftc;
    int _hps;
    int _iStartAt;
    int _dxaIndent;
    int _dxaSpace;
    
    public ANLV()
    {
    }
}
