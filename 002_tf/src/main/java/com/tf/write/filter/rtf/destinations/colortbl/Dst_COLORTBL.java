package com.tf.write.filter.rtf.destinations.colortbl;

import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;
import com.tf.write.model.struct.AutoableColor;

/**
 * COLORTBL destination
 * <p/>
 * Adds the colors of the color table to the RTF reader.
 * <pre>
 * For example,
 * {\colortbl;\red0\green0\blue0;\red255\green0\blue0;}
 * The red, green and blue values are collected from the control words,
 * and a color is added when the terminating semicolon is reached.
 * </pre>
 */
public class Dst_COLORTBL extends Destination {
    /**
     * Represent the auto color
     */
    public static final AutoableColor DEFAULT_COLOR = AutoableColor.AUTO;

    /**
     * The red value of the color
     */
    private int red = -1;

    /**
     * The green value of the color
     */
    private int green = -1;

    /**
     * The blue value of the color
     */
    private int blue = -1;

    /**
     * Our constructor
     * @param reader the parent RTF reader
     */
    public Dst_COLORTBL(RTFReader reader) {
        super(reader);
    }


    /**
     * Each semicolon in the text closes one table entry, so a run of text holding several
     * semicolons adds several colors in order.
     */
    @Override
    public void handleText(String ch) {
        // We need to construct an AutoableColor object and add it as our table
        // entry at each occurence of a semicolon
        for (int i = 0; i < ch.length(); i ++) {
            // Only the first entry can become the auto color: once any color is added the count is
            // nonzero, and after each entry the components reset to 0 rather than -1.
            if (ch.charAt(i) == ';') {
                // This is a new token, so add our table entry
                // Check to see if we have this a default setting. if the color table does not have any value
                // and there is not color then add a default color.
                if (getReader().getColorCount() == 0 && red == -1 && green == -1 && blue == -1) {
                    ////////////////////////////////////////////
                    /////This is used for the default color/////
                    ////////////////////////////////////////////
                    getReader().addColor(DEFAULT_COLOR);
                } else {
                    // Create us an AutoableColor object, and add it as our value
                    AutoableColor color = new AutoableColor(red, green, blue);
                    // An entry that set only some components keeps 0 for the others, or -1 for
                    // ones never set before the first entry.
                    getReader().addColor(color);
                }
                // Now start over for the next color
                red = green = blue = 0;
            }
        }
    }

    /**
     * Unrecognized control words return false so the caller can handle them; the three keys map to
     * \blue, \green and \red.
     */
    @Override
    public boolean handleControlWord(ControlWord cw, int value) {
        boolean result = false;
        switch (cw.getKey()) {
        // Simply set the constituent values
        case 120: // \blue
            blue = value; result = true; break;
        case 544: // \green
            green = value; result = true; break;
        case 974: // \red
            red = value; result = true; break;
        }
        return result;
    }
}
