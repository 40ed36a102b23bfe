package com.tf.cvcalc.doc;

/**
 * Class for specifying a threshold value for Conditional Formattings in a sheet
 * 
 */
public final class CFValueObject {

    /** Type of the specified value */
    public int    type;

    /** Specifies the value for the threshold */
    public double value;

    /** The ptg array for value */
    public byte[] formulaValue;

    /**
     * Constructor
     *
     * @param   type            the type of object
     * @param   value           the value for the threshold
     * @param   formulaValue    the ptg array for value.
     */
    public CFValueObject(int type, double value, byte[] formulaValue) {
        super();

        this.type         = type;
        this.value        = value;
        // The ptg array is kept as given, without copying; later changes by the caller show in
        // this object.
        this.formulaValue = formulaValue;
    }

    /**
     * The return value is equal to its source object
     * (x.clone() != x) and (x.clone().getClass() == x.getClass()).
     *
     * @return  the cloned object.
     */
    public final CFValueObject clone() {

        // The ptg bytes are copied so the clone's array is separate from the source's; a null
        // array stays null.
        byte[] array = null;

        if (formulaValue != null) {
            array = new byte[formulaValue.length];
            System.arraycopy(formulaValue, 0, array, 0, formulaValue.length);
        }

        return new CFValueObject(type, value, array);
    }
}
