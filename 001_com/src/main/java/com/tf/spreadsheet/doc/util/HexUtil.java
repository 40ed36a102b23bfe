package com.tf.spreadsheet.doc.util;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class HexUtil {

    /**
     * Creates a hex dump of the map
     * @param map the named values to dump
     * @return the hex dump as a string
     */
    public static String getRecordAnal(Map<String, Object> map) {
        // Entries come out in the map's own iteration order, one line each; values of any other
        // type print only the key prefix.
        StringBuffer buff = new StringBuffer();
        Set<String> keys = map.keySet();
        Iterator<String> iter = keys.iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            Object value = map.get(key);
            buff.append(" - " + key + " : ");
            if (value instanceof String) {
                buff.append(value);
            } else if (value instanceof Integer) {
                int nValue = ((Integer) value).intValue();
                // Each integral type is padded to its full width: 8 digits for int, 2 for byte, 4
                // for short, 16 for long. A negative byte such as -1 becomes FFh, since the
                // sign-extended long is masked to the last two digits.
                buff.append(toHex(nValue, 8));
                buff.append("(");
                buff.append(nValue);
                buff.append(")");
            } else if (value instanceof Byte) {
                byte nValue = ((Byte) value).byteValue();
                buff.append(toHex(nValue, 2));
                buff.append("(");
                buff.append(nValue);
                buff.append(")");
            } else if (value instanceof Short) {
                short nValue = ((Short) value).shortValue();
                buff.append(toHex(nValue, 4));
                buff.append("(");
                buff.append(nValue);
                buff.append(")");
            } else if (value instanceof Long) {
                long nValue = ((Long) value).longValue();
                buff.append(toHex(nValue, 16));
                buff.append("(");
                buff.append(nValue);
                buff.append(")");
            } else if (value instanceof Double) {
                Double dblValue = (Double) value;
                buff.append(dblValue.doubleValue());
            } else if (value instanceof Boolean) {
                Boolean bValue = (Boolean) value;
                String b = (bValue.booleanValue() == true) ? "true" : "false";
                buff.append(b);
            }
            buff.append("\n");
        }
        return buff.toString();
    }

    /**
     * Digit table indexed by a 4-bit nibble, so every index from 0 to 15 is valid.
     */
    private static final char[] _hexcodes = "0123456789ABCDEF".toCharArray();
    /**
     * Shift amounts for the 16 nibbles of a long, highest first; toHex reads only the last size
     * entries.
     */
    private static final int[] _shifts = { 60, 56, 52, 48, 44, 40, 36, 32, 28, 24, 20, 16, 12, 8, 4, 0 };

    /**
     * This converts the long value to a hex string suitable for display.
     * 
     * @return a hex string representation of the makeup of the value
     * @param size
     *            the number of hex digits to write (at most 16).
     */
    static private String toHex(long value, int size) {

        StringBuffer rval = new StringBuffer(size);

        // Starting at shift index 16 - size keeps the lowest size digits. For example, size 4 with
        // value 0x1234 uses shifts 12, 8, 4 and 0 and gives "1234h". A size above 16 makes the
        // index negative and throws.
        for (int j = 0; j < size; j++)
            rval.append(_hexcodes[(int) ((value >> _shifts[16 - size + j]) & 0x0f)]);

        // The trailing "h" marks the text as hex, and the decimal form follows in parentheses.
        return rval.append("h").toString();
    }
}
