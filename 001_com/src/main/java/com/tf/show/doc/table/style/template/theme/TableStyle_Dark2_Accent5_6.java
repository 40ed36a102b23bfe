/*
 * Dark Style 2 with accent 5 as the main colour and accent 6 as the second; both overrides return
 * constants and read no fields.
 */
package com.tf.show.doc.table.style.template.theme;

import com.tf.drawing.ColorSchemeKey;
import com.tf.show.doc.IMasterTextStyle;

/**
 * Dark Style 2 in accent 5, its header row in accent 6.
 */
public class TableStyle_Dark2_Accent5_6 extends TableStyle_Dark2 {

    public TableStyle_Dark2_Accent5_6(IMasterTextStyle mts) {
        super(mts);
    }

    @Override
    protected ColorSchemeKey getMainColor() {
        return ColorSchemeKey.accent5;
    }

    @Override
    protected ColorSchemeKey getSecondColor() {
        return ColorSchemeKey.accent6;
    }
}
