/*
 * A format property holding a Gradient beside its type; clone builds a new property around
 * gradient.clone() rather than sharing the reference.
 */
package com.tf.spreadsheet.doc.format;

public final class CellFormatGradientProperty extends CellFormatProperty
{
    public CellFormatGradientProperty(byte type, Gradient grd)
    {
        super(type);
        this.gradient = grd;
    }

    private CellFormatGradientProperty clone_2()
    {
        return new CellFormatGradientProperty(type, gradient.clone());
    }

    public final CellFormatProperty clone()
    {
        return clone_2();
    }

    public final Gradient getGradient()
    {
        return gradient;
    }

    private Gradient gradient;
}
