/*
 * Builds Medium Style 3 by creating a context per element with createTextPart, adding fills and
 * lines, and storing each in the inherited styles map. Every line and the band colour are fixed to
 * tx1. getMainColor() feeds only the header and edge-column fills, so accent subclasses recolour
 * just those.
 */
package com.tf.show.doc.table.style.template.theme;

import com.tf.drawing.ColorSchemeKey;
import com.tf.show.doc.IMasterTextStyle;
import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleContext.TableStyleBorderType;
import com.tf.show.doc.table.style.TableStyleElement;
import com.tf.show.doc.table.style.template.DefaultTableStyle;

/**
 * Medium Style 3: text on the light colour between heavy text-coloured lines above and below the
 * table; the header row and the first and last columns filled with the main colour, grey bands.
 */
public class TableStyle_Medium3 extends DefaultTableStyle {

    public TableStyle_Medium3(IMasterTextStyle mts) {
        super(mts);
    }

    /**
     * The colour of the style's lines and fills; the accent styles override it.
     */
    @Override
    protected ColorSchemeKey getMainColor() {
        return ColorSchemeKey.tx1;
    }

    @Override
    protected void initWholeTableStyle(IMasterTextStyle mts) {
        TableStyleContext context = createTextPart(mts, ColorSchemeKey.tx1, false);
        fill(context, ColorSchemeKey.bg1, 1f);
        // The outer top and bottom lines are width 3 in tx1, heavier than the width-2 lines around
        // the header and total rows.
        setLines(context, 3, ColorSchemeKey.tx1,
                TableStyleBorderType.TopBorder, TableStyleBorderType.BottomBorder);
        styles.put(TableStyleElement.Whole_Table, context);
    }

    @Override
    protected void initBand1HorizontalStyle(IMasterTextStyle mts) {
        // Bands take tx1 rather than getMainColor(), so they look the same under every accent.
        putBands(ColorSchemeKey.tx1, 0.2f);
    }

    @Override
    protected void initFirstRowStyle(IMasterTextStyle mts) {
        TableStyleContext context = createTextPart(mts, ColorSchemeKey.bg1, true);
        fill(context, getMainColor(), 1f);
        // The header's lower line is tx1, not the main colour, so it stays the same under every
        // accent.
        setLines(context, 2, ColorSchemeKey.tx1, TableStyleBorderType.BottomBorder);
        styles.put(TableStyleElement.First_Row, context);
    }

    @Override
    protected void initLastRowStyle(IMasterTextStyle mts) {
        TableStyleContext context = createTextPart(mts, ColorSchemeKey.tx1, true);
        // The total row is bold tx1 text on a bg1 fill rather than the main colour, marked off by
        // a width-2 tx1 line above.
        fill(context, ColorSchemeKey.bg1, 1f);
        setLines(context, 2, ColorSchemeKey.tx1, TableStyleBorderType.TopBorder);
        styles.put(TableStyleElement.Last_Row, context);
    }

    @Override
    protected void initFirstColumeStyle(IMasterTextStyle mts) {
        TableStyleContext context = createTextPart(mts, ColorSchemeKey.bg1, true);
        // Both edge columns repeat the header's look: bold bg1 text on the main-colour fill.
        fill(context, getMainColor(), 1f);
        styles.put(TableStyleElement.First_Colume, context);
    }

    @Override
    protected void initLastColumeStyle(IMasterTextStyle mts) {
        TableStyleContext context = createTextPart(mts, ColorSchemeKey.bg1, true);
        fill(context, getMainColor(), 1f);
        styles.put(TableStyleElement.Last_Colume, context);
    }
}
