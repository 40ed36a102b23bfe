/*
 * Defines a table style that sets only the whole-table element: tx1 text colour and a full grid of
 * borders on all six sides and inner lines. Theme1 leaves every border null and the accent styles
 * use line references. Here each border instead gets an explicit TableLineContext with width 1.0,
 * a single compound line and the tx1 colour. The finished context goes into the inherited styles
 * map under Whole_Table.
 */
package com.tf.show.doc.table.style.template.theme;

import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.MSOColor;
import com.tf.show.doc.IMasterTextStyle;
import com.tf.show.doc.table.context.TableLineContext;
import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleElement;
import com.tf.show.doc.table.style.template.DefaultTableStyle;
import com.tf.show.doc.table.type.STCompoundLine;
import com.tf.show.doc.text.StyleContext;

public class TableStyle_Theme2 extends DefaultTableStyle {
    public TableStyle_Theme2(IMasterTextStyle mts) {
        super(mts);
    }

    protected void initWholeTableStyle(IMasterTextStyle mts) {
        TableStyleContext context = new TableStyleContext();
        // text style
        StyleContext textContext = initTextStyle(mts);
        // The colour is built as type 8 with the tx1 key index, the same text colour that Theme1
        // uses.
        MSOColor ci = new MSOColor(0);
        ci.setType(8);
        ci.setValue(ColorSchemeKey.getKey("tx1").getIndex());
        initTextColor(textContext, ci);
        context.setTextStyle(textContext);

        // Every border gets a fresh TableLineContext with identical settings, so no two border
        // slots share an object.
        TableLineContext lc = null;
        lc = new TableLineContext();
        // The width is set directly through setLineWidth, and lineRef is never assigned.
        lc.setLineWidth(1.);
        // The compound type comes from parsing the string sng with STCompoundLine.fromValue, once
        // for each border.
        lc.compoundLine = STCompoundLine.fromValue("sng");
        lc.lineColor = ColorSchemeKey.getKey("tx1");
        context.setLineContext(TableStyleContext.TableStyleBorderType.LeftBorder, lc);
        lc = new TableLineContext();
        lc.setLineWidth(1.);
        lc.compoundLine = STCompoundLine.fromValue("sng");
        lc.lineColor = ColorSchemeKey.getKey("tx1");
        context.setLineContext(TableStyleContext.TableStyleBorderType.RightBorder, lc);
        lc = new TableLineContext();
        lc.setLineWidth(1.);
        lc.compoundLine = STCompoundLine.fromValue("sng");
        lc.lineColor = ColorSchemeKey.getKey("tx1");
        context.setLineContext(TableStyleContext.TableStyleBorderType.TopBorder, lc);
        lc = new TableLineContext();
        lc.setLineWidth(1.);
        lc.compoundLine = STCompoundLine.fromValue("sng");
        lc.lineColor = ColorSchemeKey.getKey("tx1");
        context.setLineContext(TableStyleContext.TableStyleBorderType.BottomBorder, lc);
        lc = new TableLineContext();
        lc.setLineWidth(1.);
        lc.compoundLine = STCompoundLine.fromValue("sng");
        lc.lineColor = ColorSchemeKey.getKey("tx1");
        context.setLineContext(TableStyleContext.TableStyleBorderType.InsideHorizontalBorder, lc);
        lc = new TableLineContext();
        lc.setLineWidth(1.);
        lc.compoundLine = STCompoundLine.fromValue("sng");
        lc.lineColor = ColorSchemeKey.getKey("tx1");
        context.setLineContext(TableStyleContext.TableStyleBorderType.InsideVerticalBorder, lc);

        // Whole_Table is the only key this class puts into styles.
        styles.put(TableStyleElement.Whole_Table, context);
    }
}
