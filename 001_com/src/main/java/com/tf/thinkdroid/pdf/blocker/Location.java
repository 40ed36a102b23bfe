/*
 * Records a found position as a type code, an object and an integer option, all set together by
 * set. reset zeroes the type and drops the object.
 */
package com.tf.thinkdroid.pdf.blocker;

public final class Location {
    public int type;
    public Object object;
    public int opt;

    public Location() {
        reset();
    }

    public final void reset() {
        type = 0;
        object = null;
    }

    public final void set(int t, Object o, int oIndex) {
        type = t;
        object = o;
        opt = oIndex;
    }
}
