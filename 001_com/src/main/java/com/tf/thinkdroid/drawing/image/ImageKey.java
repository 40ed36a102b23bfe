/*
 * Shared hashing and colour-comparison helpers for the image cache keys, plus a hash slot that
 * subclasses fill on first use.
 */
package com.tf.thinkdroid.drawing.image;

import java.awt.Color;

public abstract class ImageKey {
    protected static final int hash(int result, boolean b) {
        return 37 * result + (b ? 1 : 0);
    }

    /**
     * Each step multiplies the running value by 37 and adds the new one; starting at 23 with id 5
     * gives 23 * 37 + 5 = 856.
     */
    protected static final int hash(int result, int i) {
        return 37 * result + i;
    }
    
    protected static final int hash(int result, Color color) {
        if (color == null) {
            return hash(result, 0);
        }
        return hash(result, color.hashCode());
    }
    
    /**
     * Null-safe colour equality: two nulls match, while null against non-null does not.
     */
    protected static final boolean isEquarColor(Color color1, Color color2) {
        if (color1 != null) {
            return color1.equals(color2);
        } else {
            return color2 == null;
        }
    }
    
    /**
     * Zero means the hash has not been computed yet.
     */
    protected int mHashCode;

}
