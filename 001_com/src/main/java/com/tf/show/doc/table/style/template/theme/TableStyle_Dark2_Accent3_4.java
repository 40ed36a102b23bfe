/*
 * Keeps Dark Style 2's inherited layout and only answers its two colour queries with fixed keys:
 * accent 3 as the main colour and accent 4 as the second.
 */
package com.tf.show.doc.table.style.template.theme;

import com.tf.drawing.ColorSchemeKey;
import com.tf.show.doc.IMasterTextStyle;

/**
 * Dark Style 2 in accent 3, its header row in accent 4.
 */
public class TableStyle_Dark2_Accent3_4 extends TableStyle_Dark2 {

    public TableStyle_Dark2_Accent3_4(IMasterTextStyle mts) {
        super(mts);
    }

    @Override
    protected ColorSchemeKey getMainColor() {
        return ColorSchemeKey.accent3;
    }

    @Override
    protected ColorSchemeKey getSecondColor() {
        return ColorSchemeKey.accent4;
    }
}
