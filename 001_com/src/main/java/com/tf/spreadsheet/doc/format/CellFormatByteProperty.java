/*
 * A format property that carries one byte value beside the type held by CellFormatProperty; clone
 * and equals both take the value into account.
 */
package com.tf.spreadsheet.doc.format;

public final class CellFormatByteProperty extends CellFormatProperty
{
    private byte value;

    public final CellFormatProperty clone(){
        return this.clone_2();
    }

    public CellFormatByteProperty(byte type, byte value){
        super(type);
        this.value = value;
    }

    /**
     * The value byte is compared only after super.equals has passed.
     */
    public final boolean equals(Object obj){
        CellFormatByteProperty propObj;
        if(super.equals(obj)){
            propObj = (CellFormatByteProperty)obj;
        } else {
            return false;
        }
        return propObj.value==this.value;
    }

    public final byte getValue(){
        return this.value;
    }

    private CellFormatByteProperty clone_2(){
        return new CellFormatByteProperty(this.type, this.value);
    }
}
