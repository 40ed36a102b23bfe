/*
 * Cache key for recoloured pattern tiles: two keys are equal when the picture id and both colours
 * match, and either colour may be null.
 */
package com.tf.thinkdroid.drawing.image;

import java.awt.Color;

public final class PatternImageKey extends ImageKey {

    private int id;

    private Color foreColor;

    private Color secondColor;

    public PatternImageKey(int id, Color foreColor, Color secondColor) {
        this.id = id;
        this.foreColor = foreColor;
        this.secondColor = secondColor;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public final int hashCode() {
        // Computed once from the id, the fore colour and the second colour, in that order; 0 means
        // not yet computed, and a null colour contributes 0.
        if (mHashCode == 0) {
            int result = 23;
            result = hash(result, id);
            result = hash(result, foreColor);
            mHashCode = hash(result, secondColor);
        }
        return mHashCode;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public final boolean equals(Object other) {
        final PatternImageKey key = (PatternImageKey) other;
        if (key.id == id) {
            if (isEquarColor(foreColor, key.foreColor)) {
                return isEquarColor(secondColor, key.secondColor);
            }
        }
        return false;
    }

}
