package com.tf.drawing;

/**
 * An extra color scheme.
 */
public final class ExtraColorScheme {

    /**
     * A struct class that represents color scheme.
     */
    public ColorScheme colorScheme;

    /**
     * A struct class that represents color map.
     */
    public ColorMap colorMap;

    /**
     * Keeps references to both parts, not copies.
     */
    public ExtraColorScheme(final ColorScheme colorScheme, final ColorMap colorMap) {
        this.colorScheme = colorScheme;
        this.colorMap = colorMap;
    }

    public boolean equals(Object obj) {
        if (obj instanceof ExtraColorScheme) {
            final ExtraColorScheme compareObj = (ExtraColorScheme)obj;
            // Throws NullPointerException if either field of this object is null. hashCode is not
            // overridden to match.
            return (this.colorScheme.equals(compareObj.colorScheme))
                && (this.colorMap.equals(compareObj.colorMap));
        }

        return false;
    }
    
    public ExtraColorScheme clone()  {
        // Copies both parts, so changes to the clone leave this scheme as it was.
        return new ExtraColorScheme(colorScheme.clone(), colorMap.clone());
    }
}
