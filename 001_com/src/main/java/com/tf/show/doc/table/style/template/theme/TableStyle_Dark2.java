package com.tf.show.doc.table.style.template.theme;

import com.tf.drawing.ColorSchemeKey;
import com.tf.show.doc.IMasterTextStyle;
import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleContext.TableStyleBorderType;
import com.tf.show.doc.table.style.TableStyleElement;
import com.tf.show.doc.table.style.template.DefaultTableStyle;

/**
 * Dark Style 2: cells tinted with the main colour, bands deeper; the header row filled with the
 * second colour, a heavy line over the total row.
 */
public class TableStyle_Dark2 extends DefaultTableStyle {

    public TableStyle_Dark2(IMasterTextStyle mts) {
        super(mts);
    }

    /**
     * The colour of the style's lines and fills; the accent styles override it.
     */
    @Override
    protected ColorSchemeKey getMainColor() {
        return ColorSchemeKey.tx1;
    }

    /**
     * The colour of the header row; the accent pairs override it.
     */
    protected ColorSchemeKey getSecondColor() {
        // Only the header row uses this colour.
        return ColorSchemeKey.tx1;
    }

    @Override
    protected void initWholeTableStyle(IMasterTextStyle mts) {
        TableStyleContext context = createTextPart(mts, ColorSchemeKey.tx1, false);
        // A tint of 0.4 gives a pale body; the bands use 0.6, so they come out deeper.
        fill(context, getMainColor(), 0.4f);
        styles.put(TableStyleElement.Whole_Table, context);
    }

    @Override
    protected void initBand1HorizontalStyle(IMasterTextStyle mts) {
        putBands(getMainColor(), 0.6f);
    }

    @Override
    protected void initFirstRowStyle(IMasterTextStyle mts) {
        // bg1 text on the second colour at full strength.
        TableStyleContext context = createTextPart(mts, ColorSchemeKey.bg1, true);
        fill(context, getSecondColor(), 1f);
        styles.put(TableStyleElement.First_Row, context);
    }

    @Override
    protected void initLastRowStyle(IMasterTextStyle mts) {
        TableStyleContext context = createTextPart(mts, ColorSchemeKey.tx1, true);
        // A reference 3 line (the thickest) in tx1. The total row gets no fill of its own.
        setLines(context, 3, ColorSchemeKey.tx1, TableStyleBorderType.TopBorder);
        styles.put(TableStyleElement.Last_Row, context);
    }

    @Override
    protected void initFirstColumeStyle(IMasterTextStyle mts) {
        // This puts both side columns; initLastColumeStyle is not overridden.
        putBoldColumns(mts, ColorSchemeKey.tx1);
    }
}
