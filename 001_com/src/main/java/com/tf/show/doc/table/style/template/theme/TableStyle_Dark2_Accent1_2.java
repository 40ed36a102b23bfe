/*
 * Dark Style 2 with accent1 as the tinted cell and band colour and accent2 as the header row fill;
 * the total row line and the column text keep tx1.
 */
package com.tf.show.doc.table.style.template.theme;

import com.tf.drawing.ColorSchemeKey;
import com.tf.show.doc.IMasterTextStyle;

/**
 * Dark Style 2 in accent 1, its header row in accent 2.
 */
public class TableStyle_Dark2_Accent1_2 extends TableStyle_Dark2 {

    public TableStyle_Dark2_Accent1_2(IMasterTextStyle mts) {
        super(mts);
    }

    @Override
    protected ColorSchemeKey getMainColor() {
        return ColorSchemeKey.accent1;
    }

    @Override
    protected ColorSchemeKey getSecondColor() {
        return ColorSchemeKey.accent2;
    }
}
