package com.tf.write.filter.doc.structure;

/**
 * Line spacing descriptor (LSPD): the spacing and whether it is a multiple of single spacing.
 */
public final class LSPD implements Cloneable {
    public int _dyaLine;
    public int _fMultiLinespace;

    public final int get_dyaLine() {
        return _dyaLine;
    }

    public final boolean isMultiLinespace() {
        // Any nonzero flag counts as set.
        return _fMultiLinespace != 0;
    }

    @Override
    public final Object clone() {
        // super.clone() is not used, so no CloneNotSupportedException can arise. Both fields are
        // ints, so this copy is complete.
        LSPD lspd = new LSPD();
        lspd._dyaLine = _dyaLine;
        lspd._fMultiLinespace = _fMultiLinespace;
        return lspd;
    }
}
