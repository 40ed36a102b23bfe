package com.tf.write.filter.doc.structure;

import com.tf.write.filter.JDebug;

/**
 * East Asian typography settings of the document properties (DOPTYPOGRAPHY): kerning and
 * justification of punctuation, the kinsoku level and language, and the characters that may not
 * begin or end a line. The reader fills the fields.
 */
public final class DOPTYPOGRAPHY {
    public byte _fKerningPunct;
    public short _iJustification;
    public short _iLevelOfKinsoku;
    public byte _f2on1;
    public short _lang;
    public byte _fStrictFirstAndLastChars;
    public short _reserved;
    public short _cchFollowingPunct;
    public short _cchLeadingPunct;
    public char[] _rgxchFPunct;
    public char[] _rgxchLPunct;

    public final int get_lang() {
        // The short is sign-extended, so a lang above 0x7FFF comes out negative.
        return _lang;
    }

    public final void dump() {
        JDebug.dump_println(0, "DOPTYPOGRAPHY fKerningPunct: " + _fKerningPunct + " iJustification: "
                + _iJustification + " iLevelOfKinsoku: " + _iLevelOfKinsoku + " lang: " + _lang);
        // The punctuation arrays stay null unless the reader fills them, so dump prints only the
        // ones present.
        if (_rgxchFPunct != null) {
            JDebug.dump_println(0, "following punct: " + new String(_rgxchFPunct));
        }
        if (_rgxchLPunct != null) {
            JDebug.dump_println(0, "leading punct: " + new String(_rgxchLPunct));
        }
    }
}
