package com.tf.cvcalc.base.format.resources;

import java.util.ListResourceBundle;

/** The font style names that page headers and footers name (base, English), separated by '|'. */
public class FontResource extends ListResourceBundle {

    @Override
    protected Object[][] getContents() {
        // Four names, indexes 0 to 3, in the order regular, italic, bold, bold italic.
        return new Object[][] {
            { "fontStyleStringTable", "Regular|Italic|Bold|Bold Italic" },
        };
    }
}
