/*
 * Holds an integer start and end pair, set once at construction.
 */
package com.tf.thinkdroid.pdf.blocker;

public final class ObjRange {
    public int start;
    public int end;
    
    public ObjRange(int a_Start, int a_End)
    {
        start = a_Start;
        end = a_End;
    }
}
