/*
 * Builds a table style with one element only, the whole table, and stores it in the inherited
 * styles map under Whole_Table. The text uses the tx1 scheme colour, and each of the six border
 * kinds gets a null line context. No bands, header rows or columns are defined here.
 */
package com.tf.show.doc.table.style.template.theme;

import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.MSOColor;
import com.tf.show.doc.IMasterTextStyle;
import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleElement;
import com.tf.show.doc.table.style.template.DefaultTableStyle;
import com.tf.show.doc.text.StyleContext;

public class TableStyle_Theme1 extends DefaultTableStyle {
    public TableStyle_Theme1(IMasterTextStyle mts) {
        super(mts);
    }

    protected void initWholeTableStyle(IMasterTextStyle mts) {
        TableStyleContext context = new TableStyleContext();
        // text style
        StyleContext textContext = initTextStyle(mts);
        // The text colour is built as type 8 with the index of the tx1 scheme key. It is applied
        // to the text context before that context is attached to the table context.
        MSOColor ci = new MSOColor(0);
        ci.setType(8);
        ci.setValue(ColorSchemeKey.getKey("tx1").getIndex());
        initTextColor(textContext, ci);
        context.setTextStyle(textContext);

        // no border
        context.setLineContext(TableStyleContext.TableStyleBorderType.LeftBorder, null);
        context.setLineContext(TableStyleContext.TableStyleBorderType.RightBorder, null);
        context.setLineContext(TableStyleContext.TableStyleBorderType.TopBorder, null);
        context.setLineContext(TableStyleContext.TableStyleBorderType.BottomBorder, null);
        context.setLineContext(TableStyleContext.TableStyleBorderType.InsideHorizontalBorder, null);
        context.setLineContext(TableStyleContext.TableStyleBorderType.InsideVerticalBorder, null);

        // Whole_Table is the only key this class puts into styles. All six border slots of this
        // context were explicitly given null above.
        styles.put(TableStyleElement.Whole_Table, context);
    }
}
