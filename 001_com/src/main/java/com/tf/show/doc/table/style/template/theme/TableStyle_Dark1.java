/*
 * Builds Dark Style 1 from the base class's helpers: the base constructor calls each init
 * override, and each one puts one part into styles under its element key. Every fill and column
 * line goes through getMainColor, so an accent subclass only overrides that one method to recolour
 * the table, while the header and total rows stay on tx1. Parts with no override, such as Band_2,
 * stay absent and come back null.
 */
package com.tf.show.doc.table.style.template.theme;

import com.tf.drawing.ColorSchemeKey;
import com.tf.show.doc.IMasterTextStyle;
import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleContext.TableStyleBorderType;
import com.tf.show.doc.table.style.TableStyleElement;
import com.tf.show.doc.table.style.template.DefaultTableStyle;

/**
 * Dark Style 1: light text on the main colour, bands lighter; the header and total rows on the
 * text colour and the first and last columns set off by light lines.
 */
public class TableStyle_Dark1 extends DefaultTableStyle {

    public TableStyle_Dark1(IMasterTextStyle mts) {
        super(mts);
    }

    /**
     * The colour of the style's lines and fills; the accent styles override it.
     */
    @Override
    protected ColorSchemeKey getMainColor() {
        // Called from the base constructor before this subclass's fields are set, so an override
        // must return a constant rather than read a field.
        return ColorSchemeKey.tx1;
    }

    @Override
    protected void initWholeTableStyle(IMasterTextStyle mts) {
        TableStyleContext context = createTextPart(mts, ColorSchemeKey.bg1, false);
        // A tint of 1f keeps the colour at full strength, since fill sets a tint only below 1.
        fill(context, getMainColor(), 1f);
        styles.put(TableStyleElement.Whole_Table, context);
    }

    @Override
    protected void initBand1HorizontalStyle(IMasterTextStyle mts) {
        // Fills Band_1_Horizontal and Band_1_Vertical alike, and a tint of 0.75 makes them lighter
        // than the whole table's full-strength main colour.
        putBands(getMainColor(), 0.75f);
    }

    @Override
    protected void initFirstRowStyle(IMasterTextStyle mts) {
        TableStyleContext context = createTextPart(mts, ColorSchemeKey.bg1, true);
        fill(context, ColorSchemeKey.tx1, 1f);
        // Line reference 2 is the middle of the theme's three widths, and the bg1 line sets the
        // header apart from the body.
        setLines(context, 2, ColorSchemeKey.bg1, TableStyleBorderType.BottomBorder);
        styles.put(TableStyleElement.First_Row, context);
    }

    @Override
    protected void initLastRowStyle(IMasterTextStyle mts) {
        TableStyleContext context = createTextPart(mts, ColorSchemeKey.bg1, true);
        fill(context, ColorSchemeKey.tx1, 1f);
        setLines(context, 2, ColorSchemeKey.bg1, TableStyleBorderType.TopBorder);
        styles.put(TableStyleElement.Last_Row, context);
    }

    @Override
    protected void initFirstColumeStyle(IMasterTextStyle mts) {
        TableStyleContext context = createTextPart(mts, ColorSchemeKey.bg1, true);
        fill(context, getMainColor(), 1f);
        setLines(context, 2, ColorSchemeKey.bg1, TableStyleBorderType.RightBorder);
        styles.put(TableStyleElement.First_Colume, context);
    }

    @Override
    protected void initLastColumeStyle(IMasterTextStyle mts) {
        TableStyleContext context = createTextPart(mts, ColorSchemeKey.bg1, true);
        fill(context, getMainColor(), 1f);
        setLines(context, 2, ColorSchemeKey.bg1, TableStyleBorderType.LeftBorder);
        styles.put(TableStyleElement.Last_Colume, context);
    }
}
