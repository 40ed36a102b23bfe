package com.tf.write.filter.doc.structure;

/**
 * Ties a list definition to the style (istd) that defines it or uses it (fStyleLink).
 */
public final class ListStyleLink {
    public int _listDefId;
    public int _istd;
    public int _fStyleLink;
}
