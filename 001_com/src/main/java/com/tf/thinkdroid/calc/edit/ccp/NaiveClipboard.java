/*
 * Holds one static copy context; hasData reports whether one is set.
 */
package com.tf.thinkdroid.calc.edit.ccp;

public final class NaiveClipboard {
    public static CopyContext copyData;
    
    public static boolean hasData() {
        return (copyData != null);
    }
}
