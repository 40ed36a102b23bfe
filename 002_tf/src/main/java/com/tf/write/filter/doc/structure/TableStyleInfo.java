package com.tf.write.filter.doc.structure;

/**
 * The table style of a paragraph in a table (sprmPTableProps style part): the style (istd) and
 * which conditional part of it (iTblStylePrType) applies.
 */
public final class TableStyleInfo {
    public int _istd;
    /**
     * The reserved fields only hold their place in the layout; nothing in this class reads them.
     */
    public int _reserved2;
    public long _reserved4;
    public int _iTblStylePrType;
    public short _reserved8_12;
    public int _reserved10;
    public long _reserved12;
}
