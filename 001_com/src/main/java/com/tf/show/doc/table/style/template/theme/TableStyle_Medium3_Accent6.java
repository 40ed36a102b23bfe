/*
 * Medium Style 3 with accent 6 as the main colour; only the header and edge-column fills change,
 * while the tx1 lines and bands stay.
 */
package com.tf.show.doc.table.style.template.theme;

import com.tf.drawing.ColorSchemeKey;
import com.tf.show.doc.IMasterTextStyle;

/**
 * Medium Style 3 in accent 6.
 */
public class TableStyle_Medium3_Accent6 extends TableStyle_Medium3 {

    public TableStyle_Medium3_Accent6(IMasterTextStyle mts) {
        super(mts);
    }

    @Override
    protected ColorSchemeKey getMainColor() {
        return ColorSchemeKey.accent6;
    }
}
