package com.tf.show.doc.table.style.template.theme;

import com.tf.drawing.ColorSchemeKey;
import com.tf.show.doc.IMasterTextStyle;
import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleContext.TableStyleBorderType;
import com.tf.show.doc.table.style.TableStyleElement;
import com.tf.show.doc.table.style.template.DefaultTableStyle;

/**
 * Medium Style 4: cells tinted with the main colour in a grid of it; the header row's text in that
 * colour, a heavier line over the total row, bands tinted deeper.
 */
public class TableStyle_Medium4 extends DefaultTableStyle {

    public TableStyle_Medium4(IMasterTextStyle mts) {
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
        // This uses the same 0.2f tint as Medium2, but the grid is drawn in the main colour
        // instead of bg1.
        fill(context, getMainColor(), 0.2f);
        setLines(context, 1, getMainColor(),
                TableStyleBorderType.LeftBorder, TableStyleBorderType.RightBorder,
                TableStyleBorderType.TopBorder, TableStyleBorderType.BottomBorder,
                TableStyleBorderType.InsideHorizontalBorder,
                TableStyleBorderType.InsideVerticalBorder);
        styles.put(TableStyleElement.Whole_Table, context);
    }

    @Override
    protected void initBand1HorizontalStyle(IMasterTextStyle mts) {
        // At 0.4f the bands are twice the body's 0.2f tint, so they stand out from it.
        putBands(getMainColor(), 0.4f);
    }

    @Override
    protected void initFirstRowStyle(IMasterTextStyle mts) {
        // The header gets only a text part in the main colour, with no fill and no line of its
        // own.
        styles.put(TableStyleElement.First_Row, createTextPart(mts, getMainColor(), true));
    }

    @Override
    protected void initLastRowStyle(IMasterTextStyle mts) {
        TableStyleContext context = createTextPart(mts, ColorSchemeKey.tx1, true);
        // This width 2 line over the total row is the only line heavier than the width 1 grid.
        setLines(context, 2, getMainColor(), TableStyleBorderType.TopBorder);
        styles.put(TableStyleElement.Last_Row, context);
    }

    @Override
    protected void initFirstColumeStyle(IMasterTextStyle mts) {
        putBoldColumns(mts, ColorSchemeKey.tx1);
    }
}
