/*
 * Holds a table width as a value plus a type code whose names are listed in
 * ITableValue.W_TYPE_NAME. Two pairs of accessors read and write the same two fields. equals
 * requires both fields to match, and toString prints them in braces.
 */
package com.tf.write.model.struct;

import com.tf.write.constant.ITableValue;

public final class TableWidth {
    
    /** @see ITableValue#W_TYPE_NAME */
    public static final String[] TYPE_STR = ITableValue.W_TYPE_NAME;
    
    // Attributes //
    public int _value;
    
    /** @see ITableValue#W_TYPE_NAME */
    public int _type;
    
    public TableWidth() {
        // Defaults to value 0 with type 3.
        this(0, 3);
    }
    public TableWidth(int nvalue) {
        // Yields value 0 with type 2.
        this(0, 2);
    }
    
    public final int getType() {
        return _type;
    }
    public final int getValue() {
        return _value;
    }
    // TableWidth constructor.
    public TableWidth(int nvalue, int ntype) {
        _value = nvalue;
        _type  = ntype;
    }
    
    /**
     * These underscore accessors use the same fields as getType and getValue.
     */
    public final int get_type() {
        return _type;
    }
    
    public final void set_type(int _type) {
        this._type = _type;
    }
    
    public final int get_value() {
        return _value;
    }
    
    public final void set_value(int _value) {
        this._value = _value;
    }
    /**
     * Compare this TableWidth object to passed in object.
     */
    @Override
    public final boolean equals(Object obj) {
        if(this == obj) {
            return true;
        }
        
        boolean isEqual = false;
        if(this.getClass() == obj.getClass()){
            TableWidth w = (TableWidth)obj;
            
            isEqual = true;
            if(w == null)  isEqual = false;
            else {
                // Both fields must match, since isEqual starts true and either mismatch clears it.
                if(w._value != this._value)  isEqual = false;
                if(w._type  != this._type)   isEqual = false;
            }
        }
        return isEqual;
    }
    
    @Override
    public final String toString() {
        // For example, a default object prints as "{w = 0, type = 3}".
        return "{w = " + _value + ", type = " + _type + "}"; 
    }

}
