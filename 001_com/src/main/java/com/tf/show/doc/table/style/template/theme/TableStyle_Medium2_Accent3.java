/*
 * Medium Style 2 with accent 3 as the main colour, which recolours every fill while the bg1 grid
 * lines stay unchanged.
 */
package com.tf.show.doc.table.style.template.theme;

import com.tf.drawing.ColorSchemeKey;
import com.tf.show.doc.IMasterTextStyle;

/**
 * Medium Style 2 in accent 3.
 */
public class TableStyle_Medium2_Accent3 extends TableStyle_Medium2 {

    public TableStyle_Medium2_Accent3(IMasterTextStyle mts) {
        super(mts);
    }

    @Override
    protected ColorSchemeKey getMainColor() {
        return ColorSchemeKey.accent3;
    }
}
