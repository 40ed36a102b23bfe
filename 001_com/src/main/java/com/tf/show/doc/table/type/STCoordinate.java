/*
 * Wraps a Long coordinate checked against fixed inclusive bounds; instances come only from
 * valueOf, copy or the Min and Max constants, since the constructor is private.
 */
package com.tf.show.doc.table.type;

import com.tf.base.Fragile;

public class STCoordinate implements Fragile{
    
    private static final Long Min_Value = new Long(-27273042316900L);
    private static final Long Max_Value = new Long(27273042316900L);
    
    public static final STCoordinate Min = new STCoordinate(Min_Value);
    public static final STCoordinate Max = new STCoordinate(Max_Value);
    
    private Long value;

    private STCoordinate(Long value) {
        this.value = value;
    }
    
    /**
     * Widens to Long and delegates; every int lies far inside the bounds, so this overload never
     * throws the range error, though a null Integer throws NullPointerException.
     */
    public static STCoordinate valueOf(Integer value) {
        return valueOf(Long.valueOf(value.longValue()));
    }
    
    /**
     * The bounds themselves pass, so valueOf(Max_Value) succeeds while Max_Value plus one throws.
     */
    public static STCoordinate valueOf(Long value) {
        if(value < Min_Value || value > Max_Value)
            throw new IllegalArgumentException();
        
        return new STCoordinate(value);
    }
    
    public Long getValue() {
        return this.value;
    }
    
     public String toString() {
         return this.value.toString();
     }

     public boolean equals(Object value) {
         if(!(value instanceof STCoordinate)) {
             return false;
         }
         else {
             STCoordinate vector = (STCoordinate)value;
             return this.value.equals(vector.getValue());
         }
     }

     public STCoordinate copy() {
         return STCoordinate.valueOf(this.value);
     }
}
