package com.tf.write.model.struct;

/**
 * One text column of a section: its width and the space after it, in twips. A space below zero
 * means none is given (the last column).
 */
public class Col implements Cloneable {

    private int w;
    /**
     * -1 until setSpace is called, so a new column has no space after it.
     */
    private int space = -1;

    public final int getW() {
        return w;
    }

    public final void setW(int w) {
        this.w = w;
    }

    public final int getSpace() {
        return space;
    }

    public final void setSpace(int space) {
        this.space = space;
    }

    @Override
    public Col clone() {
        // Copies field by field, so a new field must be added here as well.
        Col col = new Col();
        col.w = w;
        col.space = space;
        return col;
    }
}
