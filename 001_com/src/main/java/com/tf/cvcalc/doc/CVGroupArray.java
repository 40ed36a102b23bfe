/*
 * Wraps a three-slot group array and an index top, both public and open to direct change.
 */
package com.tf.cvcalc.doc;

/** Holds an array of groups. */
public final class CVGroupArray {
    public CVGroup[] data;
    public int top;
    
    public CVGroupArray() {
        data = new CVGroup[3];
        top = 0;
    }
    
    public final CVGroup get(int i) {
        // Indices up to and including top are read straight from data; larger ones give null.
        if (i > top) {
            return null;
        } else {
            return data[i];
        }
    }
}
