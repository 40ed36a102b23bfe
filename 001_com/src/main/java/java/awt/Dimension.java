/*
 * Mutable integer width and height pair, reachable through public fields and through the
 * double-valued Dimension2D getters.
 */
package java.awt;

import java.awt.geom.Dimension2D;
import java.io.Serializable;

import org.apache.harmony.misc.HashCodeForHarmony;

public class Dimension extends Dimension2D implements Serializable {
    private static final long serialVersionUID = 4723952579491349524L;

    public int width;

    public int height;

    public Dimension() {
        this(0, 0);
    }

    public Dimension(int width, int height) {
        // Routed through setSize, which is final, so subclasses cannot change how construction
        // stores the values.
        setSize(width, height);
    }

    @Override
    public int hashCode() {
        // Combines width then height, so Dimensions that are equal under equals get equal hashes.
        HashCodeForHarmony hasher = new HashCodeForHarmony();
        hasher.append(width);
        hasher.append(height);
        return hasher.hashCode();
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }

        // Only Dimension instances can match, compared by exact integer fields; other Dimension2D
        // types are never equal.
        if (object instanceof Dimension) {
            Dimension dimen = (Dimension) object;
            return dimen.width == this.width && dimen.height == this.height;
        }

        return false;
    }

    @Override
public String toString() {
    StringBuilder sb = new StringBuilder();
    // Uses the runtime class name, so a 3 by 4 size prints as
    // java.awt.Dimension[width=3,height=4].
    sb.append(getClass().getName()).append('[');
    sb.append("width=").append(width).append(',');
    sb.append("height=").append(height).append(']');
    return sb.toString();
}

    /**
     * Sets the width and height of this Dimension.
     * 
     * @param width
     *            the new value for width
     * @param height
     *            the new value for height
     */
    public final void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final double getHeight() {
        // The int field widens to double without loss.
        return height;
    }

    @Override
    public final double getWidth() {
        return width;
    }
}
