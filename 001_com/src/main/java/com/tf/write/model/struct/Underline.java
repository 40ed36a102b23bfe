/*
 * Holds an underline type starting at 0 and an AutoableColor starting at AUTO, with equality on
 * both and a bracketed text form.
 */
package com.tf.write.model.struct;

/**
 * Underline.
 *
 *
 */
public final class Underline {
    /** The underline type. */
    public int type = 0;
    
    /** The Auto-colored value. */
    public AutoableColor color = AutoableColor.AUTO;

    @Override
    public final boolean equals(Object obj) {
        if(this == obj) return true;
        
        if(getClass() != obj.getClass()) return false;
        
        Underline other = (Underline) obj;
        // Colors match when they are the same reference, both null included, or when this color is
        // non-null and equals the other.
        return (this.type == other.type) && (this.color == other.color || (this.color != null && this.color.equals(other.color)));
    }
    
    @Override
    public final String toString() {
        // A null color prints as "null" through string concatenation instead of failing.
        return "[Underline : type=" + type + ", color=" + color + "]";
    }
}
