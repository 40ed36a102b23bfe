package com.tf.spreadsheet.doc.formula;

/**
 * pseudo-genre. this classifiable sets modified array class or referential class for each Ptg. recall: an operator
 * gives each operand a genre, too.
 */
public interface Classifiable {
    /**
     * The class values sit in bits 5 and 6: 0x20, 0x40 and 0x60. MASK_CLASS selects those bits and
     * MASK_CLEAR_CLASS clears them. Because ARRAY sets both bits, a class must be tested by
     * masking and comparing for equality, not by testing single bits.
     */
    public static final byte REFERENCE = 0x20;

    public static final byte VALUE = 0x40;

    public static final byte ARRAY = 0x60;

    public static final byte MASK_CLEAR_CLASS = (byte) 0x9F;

    public static final byte MASK_CLASS = (byte) 0x60;

    /**
     * (Ptg) set exact class if the Ptg is ambiguous and operator gives the Ptg one of 'REFERENCE', 'VALUE' and 'ARRAY'.
     *
     * @param type value will be only one of REFERENCE, VALUE or ARRAY.
     */
    void setClassType(byte type);

    /**
     * get genre of this Ptg.
     *
     * @return REFERENCE, VALUE or ARRAY, or 0 if none is set
     */
    byte getClassType();

    /**
     * check whether genre of this Ptg is REFERENCE or not.
     *
     * @return true if this Ptg contains return 'REFERENCE'
     */
    boolean isReference();

    /**
     * check whether genre of this Ptg is VALUE or not.
     *
     * @return true if this Ptg contains return 'VALUE'
     */
    boolean isValue();

    /**
     * check whether genre of this Ptg is ARRAY or not.
     *
     * @return true if this Ptg contains return 'ARRAY'
     */
    boolean isArray();

    /**
     * change class of this Ptg to 'VALUE'.
     *
     * @see #VALUE
     */
    void toValue();

    /**
     * change class of this Ptg to 'REFERENCE'.
     *
     * @see #REFERENCE
     */
    void toReference();

    /**
     * change class of this Ptg to 'ARRAY'.
     *
     * @see #ARRAY
     */
    void toArray();

}
