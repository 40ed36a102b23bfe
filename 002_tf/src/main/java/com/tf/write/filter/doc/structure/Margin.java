/*
 * Holds the four sides of a cell margin, each set on its own. clone makes a new Margin that points
 * at the same four MarginSide objects, so a change made inside a side object shows in both copies.
 */
package com.tf.write.filter.doc.structure;

/**
 * The four margins of a table cell or of a table's default cell margins.
 */
public final class Margin implements Cloneable {
    public MarginSide _top;
    public MarginSide _left;
    public MarginSide _bottom;
    public MarginSide _right;

    public final void set_top(MarginSide side) {
        _top = side;
    }

    public final void set_left(MarginSide side) {
        _left = side;
    }

    public final void set_bottom(MarginSide side) {
        _bottom = side;
    }

    public final void set_right(MarginSide side) {
        _right = side;
    }

    @Override
    public final Object clone() {
        Margin margin = new Margin();
        margin._top = _top;
        margin._left = _left;
        margin._bottom = _bottom;
        margin._right = _right;
        return margin;
    }
}
