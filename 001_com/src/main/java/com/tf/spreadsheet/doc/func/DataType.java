/*
 * Turns the values handed to spreadsheet functions into plain doubles for computation. Each array
 * method works in two passes. It first fills a same-length array, writing -Double.MAX_VALUE into
 * any slot it cannot use. It then counts the unmarked slots and copies them in order into a new
 * array of exactly that size. The methods differ in which input types they accept (numbers,
 * booleans as 1 or 0, calendars as serial numbers, numeric text) and in whether an unusable value
 * is skipped, makes the whole result null, or throws.
 */
package com.tf.spreadsheet.doc.func;

import com.tf.spreadsheet.doc.format.SerialNumberConverter;

import java.util.Calendar;

/**
 * A helper class to convert parameter values to numbers. <br>
 * Values that cannot be used as numbers are marked with -Double.MAX_VALUE
 * and left out of the returned arrays.
 */
public class DataType {

    /**
     * Keeps Integer, Double, Boolean (true 1.0, false 0.0), Calendar and numeric String values,
     * while empty text, unparsable text, null and any other type are dropped. For example, {3,
     * "abc", true} gives {3.0, 1.0}.
     */
    public static double[] availDataCheck(Object[] data) {

        double[] doubles = new double[data.length];
        for (int i = 0; i < data.length; i++) {
            if (data[i] instanceof Integer) {
                doubles[i] = (double)((Integer)data[i]).intValue();
            } else if (data[i] instanceof Double) {
                doubles[i] = ((Double)data[i]).doubleValue();
            } else if (data[i] instanceof Boolean) {
                if (((Boolean)data[i]).booleanValue())
                    doubles[i] = 1.0;
                else
                    doubles[i] = 0.0;
            } else if (data[i] instanceof Calendar) {
                // If the conversion throws, the slot keeps its initial 0.0 and is still counted as
                // a value.
                try {
                    doubles[i] = SerialNumberConverter.getSerialNumFromCalendar((Calendar)data[i]);
                } catch (Exception e) {
                }
            } else if (data[i] instanceof String && ((String)data[i] == "")) {
                doubles[i] = -Double.MAX_VALUE;
            } else if (data[i] instanceof String) {
                try {
                    // Parsing follows Double's string rules, so "1e3" gives 1000.0 and surrounding
                    // whitespace is ignored.
                    doubles[i] = ((new Double((String)data[i])).doubleValue());
                } catch (NumberFormatException ne) {
                    doubles[i] = -Double.MAX_VALUE;
                }
            } else {
                doubles[i] = -Double.MAX_VALUE;
            }
        }

        int count = 0;
        for (int i = 0; i < doubles.length; i++) {
            if (doubles[i] != -Double.MAX_VALUE) {
                count++;
            }
        }

        // copy the usable values, skipping the marked ones
        int index = 0;
        double[] newDoubles = new double[count];
        for (int i = 0; i < newDoubles.length; i++) {
            // This cannot run past the end, because count equals the number of unmarked slots, so
            // each of the count iterations finds one. For example, {1.0, M, 3.0} with count 2
            // copies index 0, skips 1 and copies 2.
            while (doubles[index] == -Double.MAX_VALUE) {
                index++;
            }
            newDoubles[i] = doubles[index++];
        }
        return newDoubles;
    }

    /**
     * Accepts only Integer, Double and Calendar values and skips Character ones. Any other
     * element, including Boolean, String or null, makes the whole call return null at once.
     */
    public static double[] availDataCheckForStatistics(Object[] data) {

        double[] doubles = new double[data.length];
        for (int i = 0; i < data.length; i++) {
            if ((data[i] instanceof Integer) || (data[i] instanceof Double)) {
                doubles[i] = ((Number)data[i]).doubleValue();
            } else if (data[i] instanceof Calendar) {
                // As above, a failed conversion leaves 0.0 in the slot.
                try {
                    doubles[i] = SerialNumberConverter.getSerialNumFromCalendar((Calendar)data[i]);
                } catch (Exception e) {
                }
            } else if (data[i] instanceof Character) {
                doubles[i] = -Double.MAX_VALUE;
            } else {
                return null;
            }
        }

        int count = 0;
        for (int i = 0; i < doubles.length; i++) {
            if (doubles[i] != -Double.MAX_VALUE) {
                count++;
            }
        }

        // copy the usable values, skipping the marked ones
        int index = 0;
        double[] newDoubles = new double[count];
        for (int i = 0; i < newDoubles.length; i++) {
            while (doubles[index] == -Double.MAX_VALUE) {
                index++;
            }
            newDoubles[i] = doubles[index++];
        }
        return newDoubles;
    }

    /**
     * Converts a single Integer, Double or Calendar, and any other input, null included, yields
     * the -Double.MAX_VALUE marker itself.
     */
    public static double availDataCheckForValue(Object data) {

        double doubles = -Double.MAX_VALUE;
        if ((data instanceof Integer) || (data instanceof Double)) {
            doubles = ((Number)data).doubleValue();
        } else if (data instanceof Calendar) {
            try {
                doubles = SerialNumberConverter.getSerialNumFromCalendar((Calendar)data);
            } catch (Exception e) {
            }
        }
        return doubles;
    }

    // the ignore flags leave values of that type out; a non-numeric String
    // throws unless allowInvalidTextForString is true
    public static double[] getAccessibleDataFor(Object[] data, boolean ignoreCharacters, boolean ignoreBooleans,
            boolean ignoreStrings, boolean allowInvalidTextForString) throws Exception {

        double[] doubles = new double[data.length];
        for (int i = 0; i < data.length; i++) {
            if (data[i] instanceof Integer) {
                doubles[i] = (double)((Integer)data[i]).intValue();
            } else if (data[i] instanceof Double) {
                doubles[i] = ((Double)data[i]).doubleValue();
            } else if (!ignoreBooleans && data[i] instanceof Boolean) {
                if (((Boolean)data[i]).booleanValue())
                    doubles[i] = 1.0;
                else
                    doubles[i] = 0.0;
            } else if (!ignoreCharacters && data[i] instanceof Character) {
                // A Character counts as 0.0 rather than being dropped.
                doubles[i] = 0.0;
            } else if (!ignoreStrings && data[i] instanceof String) {
                try {
                    doubles[i] = (new Double((String)data[i])).doubleValue();
                } catch (NumberFormatException ne) {
                    if (allowInvalidTextForString) {
                        doubles[i] = -Double.MAX_VALUE;
                    } else {
                        throw new Exception("NotNumberText");
                    }
                }
            } else {
                // Reached by null, unrecognised types, and any type whose ignore flag is set, for
                // example a Boolean when ignoreBooleans is true.
                doubles[i] = -Double.MAX_VALUE;
            }
        }

        int count = 0;
        for (int i = 0; i < doubles.length; i++) {
            if (doubles[i] != -Double.MAX_VALUE) {
                count++;
            }
        }

        // copy the usable values, skipping the marked ones
        int index = 0;
        double[] newDoubles = new double[count];
        for (int i = 0; i < newDoubles.length; i++) {
            // This is the same skip-and-copy as in availDataCheck, and it ends within bounds for
            // the same reason.
            while (doubles[index] == -Double.MAX_VALUE) {
                index++;
            }
            newDoubles[i] = doubles[index++];
        }
        return newDoubles;
    }
}
