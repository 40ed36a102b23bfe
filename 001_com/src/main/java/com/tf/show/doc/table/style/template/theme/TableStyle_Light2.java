/*
 * Builds Light Style 2 by putting one context per table element into the inherited styles map.
 * Each context is made by createTextPart or as a bare TableStyleContext, then given lines through
 * setLines or a fill through fill. Every line and the header fill use getMainColor(), so a
 * subclass that changes that one key recolours the style while body text stays tx1.
 */
package com.tf.show.doc.table.style.template.theme;

import com.tf.drawing.ColorSchemeKey;
import com.tf.show.doc.IMasterTextStyle;
import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleContext.TableStyleBorderType;
import com.tf.show.doc.table.style.TableStyleElement;
import com.tf.show.doc.table.style.template.DefaultTableStyle;

/**
 * Light Style 2: text with no fill inside an outline in the main colour, the header row filled with
 * it; bands are marked by lines, the total row by a heavier line above.
 */
public class TableStyle_Light2 extends DefaultTableStyle {

    public TableStyle_Light2(IMasterTextStyle mts) {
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
        setLines(context, 1, getMainColor(),
                TableStyleBorderType.LeftBorder, TableStyleBorderType.RightBorder,
                TableStyleBorderType.TopBorder, TableStyleBorderType.BottomBorder);
        styles.put(TableStyleElement.Whole_Table, context);
    }

    @Override
    protected void initBand1HorizontalStyle(IMasterTextStyle mts) {
        // The band context is built bare, without createTextPart, so it holds only the top and
        // bottom lines and no text settings.
        TableStyleContext context = new TableStyleContext();
        setLines(context, 1, getMainColor(),
                TableStyleBorderType.TopBorder, TableStyleBorderType.BottomBorder);
        styles.put(TableStyleElement.Band_1_Horizontal, context);
    }

    @Override
    protected void initBand1VerticalStyle(IMasterTextStyle mts) {
        TableStyleContext context = new TableStyleContext();
        setLines(context, 1, getMainColor(),
                TableStyleBorderType.LeftBorder, TableStyleBorderType.RightBorder);
        styles.put(TableStyleElement.Band_1_Vertical, context);
    }

    @Override
    protected void initFirstRowStyle(IMasterTextStyle mts) {
        // Header text is bold bg1 so that it stands out on the main-colour fill applied next with
        // 1f.
        TableStyleContext context = createTextPart(mts, ColorSchemeKey.bg1, true);
        fill(context, getMainColor(), 1f);
        styles.put(TableStyleElement.First_Row, context);
    }

    @Override
    protected void initLastRowStyle(IMasterTextStyle mts) {
        TableStyleContext context = createTextPart(mts, ColorSchemeKey.tx1, true);
        // Width 2, against the 1 used everywhere else here, makes the line over the total row the
        // heaviest in the style.
        setLines(context, 2, getMainColor(), TableStyleBorderType.TopBorder);
        styles.put(TableStyleElement.Last_Row, context);
    }

    @Override
    protected void initFirstColumeStyle(IMasterTextStyle mts) {
        // Passes tx1 rather than the main colour, so the bold column text keeps the body text
        // colour under every accent.
        putBoldColumns(mts, ColorSchemeKey.tx1);
    }
}
