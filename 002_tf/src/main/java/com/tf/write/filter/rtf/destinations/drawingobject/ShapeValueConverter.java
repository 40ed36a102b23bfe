/*
 * Static helpers that turn the text value of an RTF shape property into an int, boolean, double,
 * color or string array. The expected value type is checked only in debug builds, where a mismatch
 * is reported but conversion still goes ahead.
 */
package com.tf.write.filter.rtf.destinations.drawingobject;

import com.tf.drawing.MSOColor;
import com.tf.write.filter.Debug;
import com.tf.write.filter.rtf.drawing.ShapeProperty;

public abstract class ShapeValueConverter {

    public static int getIntValue(ShapeProperty property, String svalue) {

        // value type 2, 3 은 integer 로 읽을 수 있는 타입이다.
        if (property.getValueType() != 2
                && property.getValueType() != 3 && Debug.DEBUG) {
            Debug.NOTIFY("shape 속성 타입이 integer 타입이 아닙니다. (shape name : " + property.getName() + ")");
        }

        // Unparseable or null input leaves 0; for example "12a" gives 0.
        int value = 0;
        try {
            value = Integer.parseInt(svalue);
        } catch(NumberFormatException e) {
        }
        return value;
    }

    public static boolean getBooleanValue(ShapeProperty property, String svalue) {

        if (property.getValueType() != 1 && Debug.DEBUG) {
            Debug.NOTIFY("shape 속성 타입이 Boolean 타입이 아닙니다. (shape name : "
                    + property.getName() + ")");
        }

        boolean value = false;
        try{
            // Any nonzero integer counts as true: "1" and "-1" both give true, while "0" and "yes"
            // give false.
            value = Integer.parseInt(svalue) != 0;
        } catch(NumberFormatException e){

        }
        return value;
    }

    public static String[] getStringArray(ShapeProperty property, String svalue){
        if (property.getValueType() != 5 && Debug.DEBUG) {
            Debug.NOTIFY("shape 속성 타입이 Array 타입이 아닙니다. (shape name : "
                    + property.getName() + ")");
        }
        // String.split drops trailing empty pieces, so "a;b;;" yields two elements.
        return svalue.split(";");
    }

    public static double getDivBy65536Value(ShapeProperty property, String svalue) {
        // Fixed-point value with 16 fractional bits: "32768" gives 0.5 and "65536" gives 1.0.
        return getIntValue(property, svalue) / 65536.0;
    }

    public static MSOColor getMSOColor(ShapeProperty property, String svalue) {
        // The parsed integer, or 0 if unparseable, is wrapped as the color value.
        return new MSOColor(getIntValue(property, svalue));
    }

}
