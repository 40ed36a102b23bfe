/*
 * Inherits all of Light Style 3 and supplies accent 2 as the main colour, which there also colours
 * the header text.
 */
package com.tf.show.doc.table.style.template.theme;

import com.tf.drawing.ColorSchemeKey;
import com.tf.show.doc.IMasterTextStyle;

/**
 * Light Style 3 in accent 2.
 */
public class TableStyle_Light3_Accent2 extends TableStyle_Light3 {

    public TableStyle_Light3_Accent2(IMasterTextStyle mts) {
        super(mts);
    }

    @Override
    protected ColorSchemeKey getMainColor() {
        return ColorSchemeKey.accent2;
    }
}
