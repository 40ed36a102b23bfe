/*
 * Medium Style 4 in accent 2: the grid, fill, bands, header text and total-row line all use
 * accent2 instead of tx1.
 */
package com.tf.show.doc.table.style.template.theme;

import com.tf.drawing.ColorSchemeKey;
import com.tf.show.doc.IMasterTextStyle;

/**
 * Medium Style 4 in accent 2.
 */
public class TableStyle_Medium4_Accent2 extends TableStyle_Medium4 {

    public TableStyle_Medium4_Accent2(IMasterTextStyle mts) {
        super(mts);
    }

    @Override
    protected ColorSchemeKey getMainColor() {
        return ColorSchemeKey.accent2;
    }
}
