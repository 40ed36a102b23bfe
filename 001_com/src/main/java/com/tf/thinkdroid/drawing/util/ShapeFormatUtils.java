package com.tf.thinkdroid.drawing.util;

/**
 * A utility class for drawing.
 * 
 */
public final class ShapeFormatUtils {

    /**
     * Returns the list of the line width label.
     * The list always covers the widths from 0.00 to 32.00 in steps of 0.25.
     * 
     * @return the list of the line width label
     */
    public static String[] getLineWidthList (int max) {
        String[] ret = null;
        String[] prefixs = new String[] { "." + "0" + "0", "." + "2" + "5", "." + "5" + "0",
                "." + "7" + "5" };
        int prefixCount = prefixs.length;
        // Index 0 holds "0.00", index 127 holds "31.75" and the last entry "32.00", so 32 * 4 + 1
        // = 129 labels; the max argument does not change this.
        int size = 32 * prefixCount + 1;
        try {
            ret = new String[size];

            for (int i = 0; i < 32; ++i) {
                // Entry i * 4 + k is the integer i followed by the k-th suffix, e.g. i = 3, k = 2
                // gives "3.50" at index 14.
                ret[i * prefixCount] = new String(i + prefixs[0]);
                ret[i * prefixCount + 1] = new String(i + prefixs[1]);
                ret[i * prefixCount + 2] = new String(i + prefixs[2]);
                ret[i * prefixCount + 3] = new String(i + prefixs[3]);
            }

            ret[32 * prefixCount] = new String("32" + prefixs[0]);

        } catch (Throwable e) {
            // On failure the partly filled array, or null if allocation failed, is returned.
            e.printStackTrace();
        }
        return ret;
    }
}
