/*
 * Recolours Dark Style 1 in accent3 through getMainColor alone; the header and total rows keep
 * their tx1 fill.
 */
package com.tf.show.doc.table.style.template.theme;

import com.tf.drawing.ColorSchemeKey;
import com.tf.show.doc.IMasterTextStyle;

/**
 * Dark Style 1 in accent 3.
 */
public class TableStyle_Dark1_Accent3 extends TableStyle_Dark1 {

    public TableStyle_Dark1_Accent3(IMasterTextStyle mts) {
        super(mts);
    }

    @Override
    protected ColorSchemeKey getMainColor() {
        return ColorSchemeKey.accent3;
    }
}
