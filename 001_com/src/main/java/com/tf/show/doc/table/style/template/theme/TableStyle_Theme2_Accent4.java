/*
 * Same table style as TableStyle_Theme2_Accent1 with accent4 as main color, so the outer borders,
 * background fill and effect use accent4.
 */
package com.tf.show.doc.table.style.template.theme;

import com.tf.drawing.ColorSchemeKey;
import com.tf.show.doc.IMasterTextStyle;

public class TableStyle_Theme2_Accent4 extends TableStyle_Theme2_Accent1 {

    public TableStyle_Theme2_Accent4(IMasterTextStyle masterTextStyle) {
        super(masterTextStyle);
    }

    @Override
    protected ColorSchemeKey getMainColor() {
        return ColorSchemeKey.getKey("accent4");
    }
}
