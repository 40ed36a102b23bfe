/*
 * A colour property that also carries a border byte; two instances match only when type, colour
 * and border all agree.
 */
package com.tf.spreadsheet.doc.format;

public final class CellFormatBorderProperty extends CellFormatColorProperty
{
    private byte border;

    public final CellFormatColorProperty clone(){
        return this.clone_2();
    }

    public CellFormatBorderProperty(byte type, com.tf.spreadsheet.doc.util.CVColor color, byte border){
        super(type, color);
        this.border = border;
    }

    public final byte getBorder(){
        return this.border;
    }

    /**
     * Passes color.clone() rather than the same colour reference to the new property.
     */
    private CellFormatBorderProperty clone_2(){
        return new CellFormatBorderProperty(this.type, this.color.clone(),
                                            this.border);
    }

    /**
     * The cast runs only after super.equals passes, which checks the colour type and, for colour
     * types 1 and 3, the colour value.
     */
    public final boolean equals(Object obj){
        CellFormatBorderProperty propObj;
        if(super.equals(obj)){
            propObj = (CellFormatBorderProperty)obj;
        } else {
            return false;
        }
        return propObj.border==this.border;
    }
}
