/*
 * Maps each horizontal text overflow mode to its string value, "clip" or "overflow", which
 * toString also returns, and offers two lookups from that string back to the constant.
 */
package com.tf.show.doc.table.type;

import com.tf.base.Fragile;

public enum STTextHorzOverflowType implements Fragile{
    /**
     * Clip
     */
    Clip("clip"),
    /**
     * Overflow
     */
    Overflow("overflow");
    
    private String value;
    
    STTextHorzOverflowType(String value){
        this.value = value;
    }
    
    public final String getValue(){
        return value;
    }
    
    /**
     * Scans values() and returns null when no string matches; a null argument also gives null,
     * since equals(null) is false.
     */
    public static STTextHorzOverflowType getValue(String value) {
        STTextHorzOverflowType[] types = values();
        for (STTextHorzOverflowType val : types) {
            if (val.getValue().equals(value)) {
                return val;
            }
        }
        
        return null;
    }
    
    /**
     * Uses the same scan as getValue(String), but an unmatched or null string throws
     * IllegalArgumentException with that string as its message.
     */
    public static STTextHorzOverflowType fromValue(String value) {
        for (STTextHorzOverflowType type : values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }
        
        throw new IllegalArgumentException(value);
    }
    
    public final String toString(){
        return value;
    }
}
