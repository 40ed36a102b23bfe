/*
 * Light Style 1 with accent 4 as the main colour, which recolours its lines and tinted bands while
 * table text stays tx1.
 */
package com.tf.show.doc.table.style.template.theme;

import com.tf.drawing.ColorSchemeKey;
import com.tf.show.doc.IMasterTextStyle;

/**
 * Light Style 1 in accent 4.
 */
public class TableStyle_Light1_Accent4 extends TableStyle_Light1 {

    public TableStyle_Light1_Accent4(IMasterTextStyle mts) {
        super(mts);
    }

    @Override
    protected ColorSchemeKey getMainColor() {
        return ColorSchemeKey.accent4;
    }
}
