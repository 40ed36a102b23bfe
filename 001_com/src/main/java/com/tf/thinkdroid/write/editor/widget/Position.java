package com.tf.thinkdroid.write.editor.widget;

/**
 * The point where the editor's last context menu was shown, in view coordinates.
 */
public final class Position {

    /**
     * The fields are public and mutable, so the point can be changed in place.
     */
    public int x;
    public int y;

    public Position(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
