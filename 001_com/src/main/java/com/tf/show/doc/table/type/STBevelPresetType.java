/*
 * Maps twelve bevel presets to their camel-case string tokens and back; toString returns the token
 * rather than the constant name.
 */
package com.tf.show.doc.table.type;

import com.tf.base.Fragile;

public enum STBevelPresetType implements Fragile{

    Angle("angle"),
    ArtDeco("artDeco"),
    Circle("circle"),
    Convex("convex"),
    CoolSlant("coolSlant"),
    Cross("cross"),
    Divot("divot"),
    HardEdge("hardEdge"),
    RelaxedInset("relaxedInset"),
    Riblet("riblet"),
    Slope("slope"),
    SoftRound("softRound");

    private String value;
    
    private STBevelPresetType(String value) {
        this.value = value;
    }
    
    public final String getValue() {
        return this.value;
    }
    
    /**
     * Case-sensitive linear scan: "angle" finds Angle but "Angle" finds nothing, and an unknown or
     * null token returns null.
     */
    public static STBevelPresetType getValue(String value) {
        for(STBevelPresetType keyword : STBevelPresetType.values()) {
            if(keyword.getValue().equals(value))
                return keyword;
        }
        return null;
    }
    
    /**
     * Same scan as getValue(String), but a miss throws IllegalArgumentException carrying the
     * rejected token instead of returning null.
     */
    public static STBevelPresetType fromValue(String value) {
        for(STBevelPresetType keyword : STBevelPresetType.values()) {
            if(keyword.value.equals(value))
                return keyword;
        }
        throw new IllegalArgumentException(value);
    }

   public final String toString() {
       return this.value;
   }
}
