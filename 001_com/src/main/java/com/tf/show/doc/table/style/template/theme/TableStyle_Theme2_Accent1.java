/*
 * Builds a table style whose outer frame, background fill and background effect take one accent
 * color, while the text and the lines that set the first and last rows and columns apart use the
 * lt1 scheme color. Each protected init method creates a fresh TableStyleContext for one
 * TableStyleElement and stores it in the inherited styles collection under that element. The
 * accent is read only through getMainColor, which the Accent2 to Accent6 subclasses override, so
 * changing that one key recolors the fill, the effect and the four outer borders together.
 */
package com.tf.show.doc.table.style.template.theme;

import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.MSOColor;
import com.tf.show.doc.IMasterTextStyle;
import com.tf.show.doc.table.context.TableLineContext;
import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleContext.TableStyleBorderType;
import com.tf.show.doc.table.style.TableStyleElement;
import com.tf.show.doc.table.style.template.DefaultTableStyle;
import com.tf.show.doc.text.StyleContext;

public class TableStyle_Theme2_Accent1 extends DefaultTableStyle {

    public TableStyle_Theme2_Accent1(IMasterTextStyle masterTextStyle) {
        super(masterTextStyle);
    }
    
    /**
     * Reference value 3 for the background fill; it is fixed and does not change with the accent.
     */
    @Override
    public Integer getBackgroundFillRef() {
        return 3;
    }

    /**
     * Builds a new MSOColor on every call with type code 8 and the main color's scheme index as
     * its value, so no two callers share one instance.
     */
    @Override
    public MSOColor getBackgroundFillColor() {
        MSOColor groundColor = new MSOColor(0);
        groundColor.setType(8);
        groundColor.setValue(getMainColor().getIndex());
        
        return groundColor;
    }

    @Override
    public Integer getBackgroundEffectRef() {
        return 3;
    }


    /**
     * Made exactly like the fill color, so the effect always carries the same accent index as the
     * fill.
     */
    @Override
    public MSOColor getBackgroundEffectColor() {
        MSOColor effectColor = new MSOColor(0);
        effectColor.setType(8);
        effectColor.setValue(getMainColor().getIndex());
        
        return effectColor;
    }
    
    /**
     * Whole-table element: text colored with lt1 and a lineRef 1 line in the main color on each
     * outer edge.
     */
    @Override
    protected void initWholeTableStyle(IMasterTextStyle masterStyles) {
        
        TableStyleContext styleContext = new TableStyleContext();
        // init text style
        StyleContext textStyleContext = initTextStyle(masterStyles);
        // The text color uses type code 8 with the lt1 index, the same form the fill color uses
        // for the accent index.
        MSOColor textColor = new MSOColor(0);
        textColor.setType(8);
        textColor.setValue(ColorSchemeKey.getKey("lt1").getIndex());
        initTextColor(textStyleContext, textColor);
        styleContext.setTextStyle(textStyleContext);
        
        // init StyleContext        
        TableLineContext lineContext;
        
        // Each side gets its own TableLineContext because its fields are assigned directly, so
        // sharing one object would let a change to one edge alter the others.
        lineContext = new TableLineContext();
        lineContext.lineRef = 1;
        lineContext.lineColor = getMainColor();
        styleContext.setLineContext(TableStyleBorderType.LeftBorder, lineContext);
        lineContext = new TableLineContext();
        lineContext.lineRef = 1;
        lineContext.lineColor = getMainColor();
        styleContext.setLineContext(TableStyleBorderType.RightBorder, lineContext);
        
        lineContext = new TableLineContext();
        lineContext.lineRef = 1;
        lineContext.lineColor = getMainColor();
        styleContext.setLineContext(TableStyleBorderType.TopBorder, lineContext);
        lineContext = new TableLineContext();
        lineContext.lineRef = 1;
        lineContext.lineColor = getMainColor();
        styleContext.setLineContext(TableStyleBorderType.BottomBorder, lineContext);
        // The two inside borders are given null, leaving the outer edges as the only lines this
        // element defines.
        styleContext.setLineContext(TableStyleBorderType.InsideHorizontalBorder, null);
        styleContext.setLineContext(TableStyleBorderType.InsideVerticalBorder, null);
        
        this.styles.put(TableStyleElement.Whole_Table, styleContext);
    }

    /**
     * Horizontal banding fills with lt1 at alpha 51 and sets no text style or lines.
     */
    @Override
    protected void initBand1HorizontalStyle(IMasterTextStyle masterStyles) {
        TableStyleContext nextCellStyleContext = new TableStyleContext();
        nextCellStyleContext.setBackgroundColor(ColorSchemeKey.getKey("lt1"));
        nextCellStyleContext.setAlpha(51);
        this.styles.put(TableStyleElement.Band_1_Horizontal, nextCellStyleContext);
    }

    @Override
    protected void initBand1VerticalStyle(IMasterTextStyle masterStyles) {
        TableStyleContext nextCellStyleContext = new TableStyleContext();
        nextCellStyleContext.setBackgroundColor(ColorSchemeKey.getKey("lt1"));
        nextCellStyleContext.setAlpha(51);
        this.styles.put(TableStyleElement.Band_1_Vertical, nextCellStyleContext);
    }
    
    /**
     * Last column: bold text and a lineRef 2 line in lt1 on its left edge, the side that meets the
     * rest of the table.
     */
    @Override
    protected void initLastColumeStyle(IMasterTextStyle masterStyles) {
        TableStyleContext styleContext = new TableStyleContext();
        // init text style
        StyleContext textStyleContext = initTextStyle(masterStyles);
        // initTextStyleToWholeStyle runs before initTextBoldStyle, so the bold flag is the last
        // setting applied to this text context.
        initTextStyleToWholeStyle(textStyleContext);
        initTextBoldStyle(textStyleContext, true);
        styleContext.setTextStyle(textStyleContext);
        
        TableLineContext lineContext = new TableLineContext();
        lineContext.lineRef = 2;
        lineContext.lineColor = ColorSchemeKey.getKey("lt1");
        styleContext.setLineContext(TableStyleBorderType.LeftBorder, lineContext);
        
        this.styles.put(TableStyleElement.Last_Colume, styleContext);
    }

    /**
     * First column mirrors the last column but puts its lineRef 2 lt1 line on the right edge.
     */
    @Override
    protected void initFirstColumeStyle(IMasterTextStyle masterStyles) {
        
        TableStyleContext styleContext = new TableStyleContext();
        // init text style
        StyleContext textStyleContext = initTextStyle(masterStyles);
        initTextStyleToWholeStyle(textStyleContext);
        initTextBoldStyle(textStyleContext, true);
        styleContext.setTextStyle(textStyleContext);
        
        TableLineContext lineContext = new TableLineContext();
        lineContext.lineRef = 2;
        lineContext.lineColor = ColorSchemeKey.getKey("lt1");
        styleContext.setLineContext(TableStyleBorderType.RightBorder, lineContext); 
        
        this.styles.put(TableStyleElement.First_Colume, styleContext);
    }

    /**
     * Last row: bold text and a lineRef 2 lt1 line on its top edge.
     */
    @Override
    protected void initLastRowStyle(IMasterTextStyle masterStyles) {
        TableStyleContext styleContext = new TableStyleContext();
        // init text style
        StyleContext textStyleContext = initTextStyle(masterStyles);
        initTextStyleToWholeStyle(textStyleContext);
        initTextBoldStyle(textStyleContext, true);
        styleContext.setTextStyle(textStyleContext);
        
        TableLineContext lineContext = new TableLineContext();
        lineContext.lineRef = 2;
        lineContext.lineColor = ColorSchemeKey.getKey("lt1");
        styleContext.setLineContext(TableStyleBorderType.TopBorder, lineContext);
        
        this.styles.put(TableStyleElement.Last_Row, styleContext);
    }

    /**
     * Bottom-right corner clears, with null line contexts, the left edge that Last_Colume sets and
     * the top edge that Last_Row sets; no text style is given.
     */
    @Override
    protected void initSouthEastCellStyle(IMasterTextStyle masterStyles) {
        TableStyleContext styleContext = new TableStyleContext();
        // init StyleContext        
        styleContext.setLineContext(TableStyleBorderType.LeftBorder, null);
        styleContext.setLineContext(TableStyleBorderType.TopBorder, null);        
        
        this.styles.put(TableStyleElement.SouthEast_Cell, styleContext);
        
    }

    /**
     * Bottom-left corner clears the right edge that First_Colume sets and the top edge that
     * Last_Row sets.
     */
    @Override
    protected void initSouthWestCellStyle(IMasterTextStyle masterStyles) {
        TableStyleContext styleContext = new TableStyleContext();
        // init StyleContext        
        styleContext.setLineContext(TableStyleBorderType.RightBorder, null);
        styleContext.setLineContext(TableStyleBorderType.TopBorder, null);        
        
        this.styles.put(TableStyleElement.SouthWest_Cell, styleContext);
    }

    /**
     * First row: bold text and an lt1 bottom line, the only element here with lineRef 3 rather
     * than 1 or 2.
     */
    @Override
    protected void initFirstRowStyle(IMasterTextStyle masterStyles) {
        TableStyleContext styleContext = new TableStyleContext();
        // init text style
        StyleContext textStyleContext = initTextStyle(masterStyles);
        initTextStyleToWholeStyle(textStyleContext);
        initTextBoldStyle(textStyleContext, true);
        styleContext.setTextStyle(textStyleContext);
        
        TableLineContext lineContext = new TableLineContext();
        lineContext.lineRef = 3;
        lineContext.lineColor = ColorSchemeKey.getKey("lt1");
        styleContext.setLineContext(TableStyleBorderType.BottomBorder, lineContext);
        
        this.styles.put(TableStyleElement.First_Row, styleContext);
       
    }

    /**
     * Top-right corner clears only the bottom edge, the one First_Row sets; its text and other
     * edges get nothing here.
     */
    @Override
    protected void initNorthEastCellStyle(IMasterTextStyle masterStyles) {
        TableStyleContext styleContext = new TableStyleContext();
        styleContext.setLineContext(TableStyleBorderType.BottomBorder, null);
        
        this.styles.put(TableStyleElement.NorthEast_Cell, styleContext);
    }

    /**
     * Returns the accent1 key and reads no instance state, so each subclass override simply
     * returns its own constant key.
     */
    @Override
    protected ColorSchemeKey getMainColor() {
        return ColorSchemeKey.getKey("accent1");
    }
}
