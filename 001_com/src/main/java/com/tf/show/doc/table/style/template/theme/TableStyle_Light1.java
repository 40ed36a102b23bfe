package com.tf.show.doc.table.style.template.theme;

import com.tf.drawing.ColorSchemeKey;
import com.tf.show.doc.IMasterTextStyle;
import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleContext.TableStyleBorderType;
import com.tf.show.doc.table.style.TableStyleElement;
import com.tf.show.doc.table.style.template.DefaultTableStyle;

/**
 * Light Style 1: text with no fill between a line above and below the table in the main colour;
 * bands lightly tinted, the header row ruled below and the total row above, the first and last
 * columns bold.
 */
public class TableStyle_Light1 extends DefaultTableStyle {

    public TableStyle_Light1(IMasterTextStyle mts) {
        super(mts);
    }

    /**
     * The colour of the style's lines and fills; the accent styles override it.
     */
    @Override
    protected ColorSchemeKey getMainColor() {
        // Only the lines and bands take this colour; text stays tx1 in every part.
        return ColorSchemeKey.tx1;
    }

    @Override
    protected void initWholeTableStyle(IMasterTextStyle mts) {
        TableStyleContext context = createTextPart(mts, ColorSchemeKey.tx1, false);
        // Thinnest lines, and only above and below the table; no side or inner borders are set.
        setLines(context, 1, getMainColor(),
                TableStyleBorderType.TopBorder, TableStyleBorderType.BottomBorder);
        styles.put(TableStyleElement.Whole_Table, context);
    }

    @Override
    protected void initBand1HorizontalStyle(IMasterTextStyle mts) {
        // A tint of 0.2 keeps the bands close to white.
        putBands(getMainColor(), 0.2f);
    }

    @Override
    protected void initFirstRowStyle(IMasterTextStyle mts) {
        TableStyleContext context = createTextPart(mts, ColorSchemeKey.tx1, true);
        // A thin rule under the header row in the main colour.
        setLines(context, 1, getMainColor(), TableStyleBorderType.BottomBorder);
        styles.put(TableStyleElement.First_Row, context);
    }

    @Override
    protected void initLastRowStyle(IMasterTextStyle mts) {
        TableStyleContext context = createTextPart(mts, ColorSchemeKey.tx1, true);
        setLines(context, 1, getMainColor(), TableStyleBorderType.TopBorder);
        styles.put(TableStyleElement.Last_Row, context);
    }

    @Override
    protected void initFirstColumeStyle(IMasterTextStyle mts) {
        // This puts both side columns, bold tx1; initLastColumeStyle is not overridden.
        putBoldColumns(mts, ColorSchemeKey.tx1);
    }
}
