/*
 * Holds a row-height rule and height, both starting at zero, with equality on both fields and a
 * formatted text form.
 */
package com.tf.write.model.struct;

/**
 * Row Height
 */
public final class RowHeight {
    public int rule = 0;
    
    public int height = 0;
    
    private RowHeight(int rule, int height) {
    }

    
    public RowHeight() {
        this(0, 0);
    }
    
    @Override
    public final boolean equals(Object obj) {
        if(this == obj) return true;
        // Compare field
        boolean equal = false; 
        if(getClass() == obj.getClass()) {
            RowHeight rhgt = (RowHeight) obj;
            // Equal only when rule and height both match.
            equal = (this.rule == rhgt.rule && this.height == rhgt.height);
        }
        return equal;
    }
    
    @Override
    public final String toString() {
        // For example, a new object prints as "[trHeight : rule=0, height=0]".
        return String.format("[trHeight : rule=%d, height=%d]", rule, height);
    }

}
