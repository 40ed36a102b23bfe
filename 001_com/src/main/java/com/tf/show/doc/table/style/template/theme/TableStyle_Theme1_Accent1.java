/*
 * Defines a table style whose borders, band fills and header fill all come from the one colour
 * that getMainColor returns, here accent1. Each init method builds a new TableStyleContext, fills
 * in its text style and per-border TableLineContext objects, and puts it into the inherited styles
 * map under one TableStyleElement key. Every method calls getMainColor instead of caching the key,
 * so a subclass that overrides only getMainColor recolours every border, band and header at once.
 * The background getters return fixed reference numbers and colours built from the main colour.
 */
package com.tf.show.doc.table.style.template.theme;

import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.MSOColor;
import com.tf.show.doc.IMasterTextStyle;
import com.tf.show.doc.table.context.TableLineContext;
import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleElement;
import com.tf.show.doc.table.style.template.DefaultTableStyle;
import com.tf.show.doc.text.StyleContext;

public class TableStyle_Theme1_Accent1 extends DefaultTableStyle {
    public TableStyle_Theme1_Accent1(IMasterTextStyle mts) {
        super(mts);
    }

    /**
     * Returns the fixed reference 2 whatever the main colour is, and is paired with
     * getBackgroundFillColor.
     */
    public Integer getBackgroundFillRef() {
        return 2;
    }
    /**
     * Builds a new MSOColor on each call, with type 8 and the index of the main colour key. A
     * caller can therefore change the returned object without affecting later results.
     */
    public MSOColor getBackgroundFillColor() {
        MSOColor ci = new MSOColor(0);
        ci.setType(8);
        ci.setValue(getMainColor().getIndex());
        return ci;
    }
    /**
     * Returns reference 1. Its colour from getBackgroundEffectColor is built the same way as the
     * fill colour.
     */
    public Integer getBackgroundEffectRef() {
        return 1;
    }
    public MSOColor getBackgroundEffectColor() {
        MSOColor ci = new MSOColor(0);
        ci.setType(8);
        ci.setValue(getMainColor().getIndex());
        return ci;
    }

    /**
     * This is the single source of the accent colour, looked up by name on every call. Overriding
     * it in a subclass changes every border, band fill and header background set below.
     */
    protected ColorSchemeKey getMainColor() {
        return ColorSchemeKey.getKey("accent1");
    }

    protected void initWholeTableStyle(IMasterTextStyle mts) {
        TableStyleContext context = new TableStyleContext();


        // text style
        StyleContext textContext = initTextStyle(mts);
        // The text colour comes from the dk1 key rather than the main colour, so body text stays
        // the same across all the accent subclasses.
        MSOColor ci = new MSOColor(0);
        ci.setType(8);
        ci.setValue(ColorSchemeKey.getKey("dk1").getIndex());
        initTextColor(textContext, ci);
        context.setTextStyle(textContext);

        // All six borders get reference 1 and the main colour. Each gets its own TableLineContext,
        // so no two border slots share an object.
        TableLineContext lc = null;

        // left
        lc = new TableLineContext();
        lc.lineRef = 1;
        lc.lineColor = getMainColor();
        context.setLineContext(TableStyleContext.TableStyleBorderType.LeftBorder, lc);

        // right
        lc = new TableLineContext();
        lc.lineRef = 1;
        lc.lineColor = getMainColor();
        context.setLineContext(TableStyleContext.TableStyleBorderType.RightBorder, lc);

        // top
        lc = new TableLineContext();
        lc.lineRef = 1;
        lc.lineColor = getMainColor();
        context.setLineContext(TableStyleContext.TableStyleBorderType.TopBorder, lc);

        // bottom
        lc = new TableLineContext();
        lc.lineRef = 1;
        lc.lineColor = getMainColor();
        context.setLineContext(TableStyleContext.TableStyleBorderType.BottomBorder, lc);

        // inside horizontal
        lc = new TableLineContext();
        lc.lineRef = 1;
        lc.lineColor = getMainColor();
        context.setLineContext(TableStyleContext.TableStyleBorderType.InsideHorizontalBorder, lc);

        // inside vertical
        lc = new TableLineContext();
        lc.lineRef = 1;
        lc.lineColor = getMainColor();
        context.setLineContext(TableStyleContext.TableStyleBorderType.InsideVerticalBorder, lc);

        styles.put(TableStyleElement.Whole_Table, context);
    }

    /**
     * Odd horizontal bands get the main colour as background with alpha 102. No text style or
     * borders are set on this context.
     */
    protected void initBand1HorizontalStyle(IMasterTextStyle mts) {
        TableStyleContext context = new TableStyleContext();
        context.setBackgroundColor(getMainColor());
        context.setAlpha(102);
        styles.put(TableStyleElement.Band_1_Horizontal, context);
    }

    /**
     * The body is empty, so this class puts no Band_2_Horizontal entry into styles.
     */
    protected void initBand2HorizontalStyle(IMasterTextStyle mts) {
    }

    /**
     * Odd vertical bands get a top and a bottom border, plus the same fill and alpha 102 as the
     * horizontal band. Left and right borders are never set on this context.
     */
    protected void initBand1VerticalStyle(IMasterTextStyle mts) {
        TableStyleContext context = new TableStyleContext();
        TableLineContext lc = null;

        // top
        lc = new TableLineContext();
        lc.lineRef = 1;
        lc.lineColor = getMainColor();
        context.setLineContext(TableStyleContext.TableStyleBorderType.TopBorder, lc);

        // bottom
        lc = new TableLineContext();
        lc.lineRef = 1;
        lc.lineColor = getMainColor();
        context.setLineContext(TableStyleContext.TableStyleBorderType.BottomBorder, lc);

        context.setBackgroundColor(getMainColor());
        context.setAlpha(102);

        styles.put(TableStyleElement.Band_1_Vertical, context);
    }

    /**
     * The body is empty, so this class adds no Band_2_Vertical entry to styles.
     */
    protected void initBand2VerticalStyle(IMasterTextStyle mts) {
    }

    /**
     * For the last column, bold text is layered on the whole-style text setup. The left border
     * uses reference 2 while the other borders use 1, and the inside vertical border is set to
     * null.
     */
    protected void initLastColumeStyle(IMasterTextStyle mts) {
        TableStyleContext context = new TableStyleContext();
        // text style
        StyleContext textContext = initTextStyle(mts);
        // Bold is applied after initTextStyleToWholeStyle, so it is the last write to the text
        // context.
        initTextStyleToWholeStyle(textContext);
        initTextBoldStyle(textContext, true);
        context.setTextStyle(textContext);

        TableLineContext lc = null;

        // left
        lc = new TableLineContext();
        // The left edge of the last column, the side facing the rest of the table, uses reference
        // 2.
        lc.lineRef = 2;
        lc.lineColor = getMainColor();
        context.setLineContext(TableStyleContext.TableStyleBorderType.LeftBorder, lc);

        // right
        lc = new TableLineContext();
        lc.lineRef = 1;
        lc.lineColor = getMainColor();
        context.setLineContext(TableStyleContext.TableStyleBorderType.RightBorder, lc);

        // top
        lc = new TableLineContext();
        lc.lineRef = 1;
        lc.lineColor = getMainColor();
        context.setLineContext(TableStyleContext.TableStyleBorderType.TopBorder, lc);

        // bottom
        lc = new TableLineContext();
        lc.lineRef = 1;
        lc.lineColor = getMainColor();
        context.setLineContext(TableStyleContext.TableStyleBorderType.BottomBorder, lc);

        // inside horizontal
        lc = new TableLineContext();
        lc.lineRef = 1;
        lc.lineColor = getMainColor();
        context.setLineContext(TableStyleContext.TableStyleBorderType.InsideHorizontalBorder, lc);

        // inside vertical
        context.setLineContext(TableStyleContext.TableStyleBorderType.InsideVerticalBorder, null);

        styles.put(TableStyleElement.Last_Colume, context);
    }

    /**
     * This mirrors the last column: reference 2 moves to the right border, and the inside vertical
     * border is again set to null.
     */
    protected void initFirstColumeStyle(IMasterTextStyle mts) {
        TableStyleContext context = new TableStyleContext();
        // text style
        StyleContext textContext = initTextStyle(mts);
        initTextStyleToWholeStyle(textContext);
        initTextBoldStyle(textContext, true);
        context.setTextStyle(textContext);

        TableLineContext lc = null;

        // left
        lc = new TableLineContext();
        lc.lineRef = 1;
        lc.lineColor = getMainColor();
        context.setLineContext(TableStyleContext.TableStyleBorderType.LeftBorder, lc);

        // right
        lc = new TableLineContext();
        // The right edge of the first column, the side facing the body, uses reference 2.
        lc.lineRef = 2;
        lc.lineColor = getMainColor();
        context.setLineContext(TableStyleContext.TableStyleBorderType.RightBorder, lc);

        // top
        lc = new TableLineContext();
        lc.lineRef = 1;
        lc.lineColor = getMainColor();
        context.setLineContext(TableStyleContext.TableStyleBorderType.TopBorder, lc);

        // bottom
        lc = new TableLineContext();
        lc.lineRef = 1;
        lc.lineColor = getMainColor();
        context.setLineContext(TableStyleContext.TableStyleBorderType.BottomBorder, lc);

        // inside horizontal
        lc = new TableLineContext();
        lc.lineRef = 1;
        lc.lineColor = getMainColor();
        context.setLineContext(TableStyleContext.TableStyleBorderType.InsideHorizontalBorder, lc);

        // inside vertical
        context.setLineContext(TableStyleContext.TableStyleBorderType.InsideVerticalBorder, null);

        styles.put(TableStyleElement.First_Colume, context);
    }

    /**
     * For the last row, the top and bottom borders use reference 2 and the left and right use 1.
     * Both inside borders are set to null, and the text is bold.
     */
    protected void initLastRowStyle(IMasterTextStyle mts) {
        TableStyleContext context = new TableStyleContext();

        // text style
        StyleContext textContext = initTextStyle(mts);
        initTextStyleToWholeStyle(textContext);
        initTextBoldStyle(textContext, true);
        context.setTextStyle(textContext);

        TableLineContext lc = null;

        // left
        lc = new TableLineContext();
        lc.lineRef = 1;
        lc.lineColor = getMainColor();
        context.setLineContext(TableStyleContext.TableStyleBorderType.LeftBorder, lc);

        // right
        lc = new TableLineContext();
        lc.lineRef = 1;
        lc.lineColor = getMainColor();
        context.setLineContext(TableStyleContext.TableStyleBorderType.RightBorder, lc);

        // top
        lc = new TableLineContext();
        // The top of the last row uses reference 2, the same as its bottom.
        lc.lineRef = 2;
        lc.lineColor = getMainColor();
        context.setLineContext(TableStyleContext.TableStyleBorderType.TopBorder, lc);

        // bottom
        lc = new TableLineContext();
        lc.lineRef = 2;
        lc.lineColor = getMainColor();
        context.setLineContext(TableStyleContext.TableStyleBorderType.BottomBorder, lc);

        // inside horizontal
        context.setLineContext(TableStyleContext.TableStyleBorderType.InsideHorizontalBorder, null);

        // inside vertical
        context.setLineContext(TableStyleContext.TableStyleBorderType.InsideVerticalBorder, null);

        styles.put(TableStyleElement.Last_Row, context);
    }

    /**
     * For the first row, the text is bold and recoloured to lt1 and the background is the main
     * colour with no alpha set. The bottom border is lt1 rather than the main colour.
     */
    protected void initFirstRowStyle(IMasterTextStyle mts) {
        TableStyleContext context = new TableStyleContext();

        // text style
        StyleContext textContext = initTextStyle(mts);
        initTextStyleToWholeStyle(textContext);
        initTextBoldStyle(textContext, true);

        // The text colour is written after the whole-style and bold calls, and lt1 replaces the
        // dk1 used for the table body.
        MSOColor ci = new MSOColor(0);
        ci.setType(8);
        ci.setValue(ColorSchemeKey.getKey("lt1").getIndex());
        initTextColor(textContext, ci);

        context.setTextStyle(textContext);

        TableLineContext lc = null;

        // left
        lc = new TableLineContext();
        lc.lineRef = 1;
        lc.lineColor = getMainColor();
        context.setLineContext(TableStyleContext.TableStyleBorderType.LeftBorder, lc);

        // right
        lc = new TableLineContext();
        lc.lineRef = 1;
        lc.lineColor = getMainColor();
        context.setLineContext(TableStyleContext.TableStyleBorderType.RightBorder, lc);

        // top
        lc = new TableLineContext();
        lc.lineRef = 1;
        lc.lineColor = getMainColor();
        context.setLineContext(TableStyleContext.TableStyleBorderType.TopBorder, lc);

        // bottom
        lc = new TableLineContext();
        // The bottom border, which meets the body rows, uses reference 2 and lt1. It is the only
        // border in this context that does not use the main colour.
        lc.lineRef = 2;
        lc.lineColor = ColorSchemeKey.getKey("lt1");
        context.setLineContext(TableStyleContext.TableStyleBorderType.BottomBorder, lc);

        // inside horizontal
        context.setLineContext(TableStyleContext.TableStyleBorderType.InsideHorizontalBorder, null);

        // inside vertical
        context.setLineContext(TableStyleContext.TableStyleBorderType.InsideVerticalBorder, null);

        // Unlike the band contexts, this one has no setAlpha call, so the header fill keeps
        // whatever alpha TableStyleContext starts with.
        context.setBackgroundColor(getMainColor());

        styles.put(TableStyleElement.First_Row, context);
    }
}
