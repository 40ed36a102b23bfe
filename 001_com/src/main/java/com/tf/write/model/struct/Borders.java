package com.tf.write.model.struct;

/**
 * Border information of one kind of object (paragraph, table, cell, page): one Border per side,
 * kept in the slots the subclass lays out. A side that is not set stays null.
 */
public abstract class Borders {

    /**
     * The borders by side; the subclass gives the number and order of the slots.
     */
    public Border[] borders;

    /**
     * initBorders runs before any subclass field initializer, so it must not read subclass fields.
     */
    protected Borders() {
        borders = initBorders();
    }

    /**
     * @return a new array with one slot per side
     */
    protected abstract Border[] initBorders();

    /**
     * Sets the border of side index.
     */
    public final void addBorder(int index, Border border) {
        borders[index] = border;
    }

    /**
     * @return the border of side index, null when not set
     */
    public final Border getBorder(int index) {
        return borders[index];
    }

    /**
     * This is the array itself, not a copy: writing into it changes this object's borders.
     */
    public final Border[] getBorders() {
        return borders;
    }
}
