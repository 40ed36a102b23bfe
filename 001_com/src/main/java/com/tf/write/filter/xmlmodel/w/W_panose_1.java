package com.tf.write.filter.xmlmodel.w;

import com.tf.write.filter.xmlmodel.Struct;

/**
 * This simple type specifies the subsetting and descriptive classification
 * value for a font as extracted from a set of panose numbers
 * stored in the font file itself.
 **/
public final class W_panose_1 extends Struct {

    public W_panose_1(byte[] bs) {
        __bytes = bs;
    }

    /** to support for print */
    public final String toString() {
        // Reads ten bytes; each is prefixed with "0", so a byte whose hex form has two digits
        // yields three characters.
        String ret = new String();
        for (int i = 0; i < 10; i++) {
            ret += "0" + Integer.toHexString(getINT8At(i));
        }
        return ret;
    }
}
