package com.tf.write.filter.doc.structure;

/**
 * Base of the structures that hold footnote and endnote settings (DOP, SEP): turns the .doc codes
 * into the model's codes.
 */
public class FtnEdnElt {

    /**
     * Note position: .doc 0 end of section, 1 bottom of page, 2 beneath text, 3 end of document;
     * model 0 page bottom, 1 beneath text, 2 section end, 3 document end.
     */
    protected final int get_pos(int pc) {
        // The two orders differ, for example .doc 0 (end of section) becomes 2. Code 3 and any
        // unknown code pass through unchanged.
        switch (pc) {
            case 0:
                return 2;
            case 1:
                return 0;
            case 2:
                return 1;
            default:
                return pc;
        }
    }

    /** Number formats use the same codes in .doc and in the model. */
    protected final int get_numFmt(int nfc) {
        return nfc;
    }

    /** Restart: 0 continuous, 1 each section, 2 each page, in both. */
    protected final int get_numRestart(int rnc) {
        return rnc;
    }
}
