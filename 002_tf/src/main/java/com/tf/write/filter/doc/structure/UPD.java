package com.tf.write.filter.doc.structure;

import com.tf.write.filter.doc.WordDoc;
import com.tf.write.filter.xmlmodel.Struct;

/**
 * The formatting a style defines (UPD): its paragraph, character and table properties, each read
 * from the style's property exceptions (UPX).
 */
public final class UPD {
    public PAP _pap;
    public CHP _chp;
    public TAP _tap;

    /** A paragraph UPX: the style index, then paragraph sprms. */
    public static void setPAP(Struct data, int offset, int cb, PAP pap) {
        // The two-byte istd comes first, so shorter data leaves pap unchanged.
        if (cb < 2 || pap == null) {
            return;
        }
        pap.set_istd(data.getUINT16At(offset));
        int pos = offset + 2;
        int end = offset + cb;
        // Each sprm needs a full two-byte code; a single trailing byte is ignored.
        while (pos + 2 <= end) {
            int sprm = data.getUINT16At(pos);
            pos += 2;
            // Bits 10 to 12 give the sgc; only paragraph sprms (1) are decoded. A result of 0
            // means nothing was consumed.
            int size = ((sprm & 0x1C00) >> 10) == 1 ? pap.uncompressPAPXOpCode(sprm, data, pos) : 0;
            // Otherwise the step comes from the spra bits, so sprms that are not decoded are
            // stepped over.
            pos += size > 0 ? size : operandSize(sprm, data, pos);
        }
    }

    /** A character UPX: character sprms. */
    public static void setCHP(Struct data, int offset, int cb, CHP chp) {
        if (cb <= 0 || chp == null) {
            return;
        }
        int pos = offset;
        int end = offset + cb;
        while (pos + 2 <= end) {
            int sprm = data.getUINT16At(pos);
            pos += 2;
            // Same walk as setPAP, but decoding only character sprms (sgc 2).
            int size = ((sprm & 0x1C00) >> 10) == 2 ? chp.uncompressCHPXOpCode(sprm, data, pos) : 0;
            pos += size > 0 ? size : operandSize(sprm, data, pos);
        }
    }

    /** A table UPX: table sprms. */
    public static void setTAP(Struct data, int offset, int cb, WordDoc doc, TAP tap) {
        if (cb <= 0 || tap == null) {
            return;
        }
        int pos = offset;
        int end = offset + cb;
        while (pos + 2 <= end) {
            int sprm = data.getUINT16At(pos);
            pos += 2;
            // Decodes only table sprms (sgc 5).
            int size = ((sprm & 0x1C00) >> 10) == 5 ? tap.uncompressTAPXOpCode(sprm, data, pos, doc) : 0;
            pos += size > 0 ? size : operandSize(sprm, data, pos);
        }
    }

    /** The operand size given by the sprm's spra bits; variable operands carry their length. */
    private static int operandSize(int sprm, Struct data, int pos) {
        int spra = (sprm & 0xE000) >> 13;
        if (spra == 6) {
            // 0xD608 has a two-byte length, every other variable operand a one-byte length. A
            // one-byte length of 4 gives a step of 5.
            if (sprm == 0xD608) {
                return data.getUINT16At(pos) + 1;
            }
            return data.getUINT8At(pos) + 1;
        }
        return WordDoc.getSpraOperandSize(spra);
    }
}
