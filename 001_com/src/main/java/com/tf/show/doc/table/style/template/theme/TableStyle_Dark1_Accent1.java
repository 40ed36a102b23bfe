/*
 * Recolours Dark Style 1 in accent1 by overriding only getMainColor; the header and total rows
 * keep tx1.
 */
package com.tf.show.doc.table.style.template.theme;

import com.tf.drawing.ColorSchemeKey;
import com.tf.show.doc.IMasterTextStyle;

/**
 * Dark Style 1 in accent 1.
 */
public class TableStyle_Dark1_Accent1 extends TableStyle_Dark1 {

    public TableStyle_Dark1_Accent1(IMasterTextStyle mts) {
        super(mts);
    }

    @Override
    protected ColorSchemeKey getMainColor() {
        return ColorSchemeKey.accent1;
    }
}
