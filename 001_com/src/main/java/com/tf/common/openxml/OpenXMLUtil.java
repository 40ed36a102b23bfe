/*
 * Splits strings on a literal delimiter, keeping empty pieces; the two-level form splits on the
 * outer delimiter first, then each piece on the inner one.
 */
package com.tf.common.openxml;

import java.util.ArrayList;

/**
 * 
 * This class provides string parsing utilities used for OpenXML packages.
 */
public class OpenXMLUtil {

    /**
     * For example "a=1;b=2" with inner "=" and outer ";" yields {{"a","1"},{"b","2"}}.
     */
    public static String[][] parseDelimitedString(String str, String innerDelim, String outerDelim)
            throws NullPointerException {
        String[] strArr = parseDelimitedString(str, outerDelim);
        String[][] result = new String[strArr.length][];
        for (int i = 0; i < strArr.length; i++) {
            result[i] = parseDelimitedString(strArr[i], innerDelim);
        }
        return result;
    }

    public static String[] parseDelimitedString(String str, String delim) throws NullPointerException {
        if (str == null || delim == null) {
            throw new NullPointerException();
        }
        
        String result[];
        // An empty delimiter would match at indexFrom every time without advancing, so it returns
        // the whole string instead.
        if (!delim.isEmpty()) {
            ArrayList<String> list = new ArrayList<String>();
            int indexFrom = 0;
            while (indexFrom >= 0) {
                int idx = str.indexOf(delim, indexFrom);
                if (idx < 0) {
                    break;
                }
                list.add(str.substring(indexFrom, idx));
                indexFrom = idx + delim.length();
            }
            // The remainder after the last match is always added, so "a;" gives {"a",""}.
            list.add(str.substring(indexFrom));
            result = list.toArray(new String[list.size()]);
        } else {
            result = new String[] { str };
        }

        return result;
    }
}
