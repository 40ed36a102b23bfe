/*
 * Maps ten preset materials to string tokens and back; DarkEdge's token is the abbreviated
 * "dkEdge", so lookups must use that spelling.
 */
package com.tf.show.doc.table.type;

import com.tf.base.Fragile;

public enum STPresetMaterialType implements Fragile{

    Clear("clear"),
    DarkEdge("dkEdge"),
    Flat("flat"),
    LegacyMatte("legacyMatte"),
    LegacyMetal("legacyMetal"),
    LegacyPlastic("legacyPlastic"),
    LegacyWireframe("legacyWireframe"),
    Matte("matte"), 
    Metal("metal"),
    Plastic("plastic");

    private String value;
    
    private STPresetMaterialType(String value) {
        this.value = value;
    }
    
    public final String getValue() {
        return this.value;
    }
    
    /**
     * Case-sensitive scan that returns null for an unknown or null token, e.g. "darkEdge" returns
     * null while "dkEdge" returns DarkEdge.
     */
    public static STPresetMaterialType getValue(String value) {
        for(STPresetMaterialType keyword : STPresetMaterialType.values()) {
            if(keyword.getValue().equals(value))
                return keyword;
        }
        return null;
    }
    
    /**
     * A miss throws IllegalArgumentException carrying the token instead of returning null.
     */
    public static STPresetMaterialType fromValue(String value) {
        for(STPresetMaterialType keyword : STPresetMaterialType.values()) {
            if(keyword.value.equals(value))
                return keyword;
        }
        throw new IllegalArgumentException(value);
    }

   public final String toString() {
       return this.value;
   }
    
}
