/*
 * Reuses every Accent1 style element unchanged and only swaps the main colour to accent2 for
 * borders, bands and header.
 */
package com.tf.show.doc.table.style.template.theme;

import com.tf.drawing.ColorSchemeKey;
import com.tf.show.doc.IMasterTextStyle;

public class TableStyle_Theme1_Accent2 extends TableStyle_Theme1_Accent1 {
    public TableStyle_Theme1_Accent2(IMasterTextStyle mts) {
        super(mts);
    }

    protected ColorSchemeKey getMainColor() {
        return ColorSchemeKey.getKey("accent2");
    }
}
