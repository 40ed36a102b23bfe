/*
 * Describes a table border line: its width, dash preset, compound style, colour and an optional
 * reference to a theme line style. An explicit width or colour wins. When one is missing,
 * getLineWidth and getLineColor look up the theme line style through lineRef, using the shape's
 * slide and document, and fall back to width 1.0 and black. copy gives each border its own
 * instance, and lineContextToLineFormat turns a context into a drawing LineFormat.
 */
package com.tf.show.doc.table.context;

import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.type.STCompoundLine;
import com.tf.show.doc.table.type.STPresetLineDashVal;
import com.tf.show.util.ShowDocUtil;

import java.awt.Color;

public final class TableLineContext {

    /**
     * DrawingML defined canHaveLineRef 
     */
    public Integer lineRef = null;
    /**
     * Preset dash value
     */
    public STPresetLineDashVal lineDashVal = STPresetLineDashVal.Solid;
    /**
     * @see STCompoundLine
     */
    public STCompoundLine compoundLine = STCompoundLine.SingleLine;
    /**
     * DrawingML defined canHaveFill 
     * @see MSOColor
     * @see ColorSchemeKey
     */
    public Object lineColor = null;
    /**
     * Null means no explicit width, so getLineWidth falls back to the theme style or to 1.0.
     */
    public Double lineWidth = null;

    /**
     * When lineRef is used, the shape's container must be a Slide whose drawing group container is
     * a ShowDoc. For example, with lineWidth null, lineRef 1 and a theme width present, the result
     * is that theme width; with a null shape the result is 1.0.
     */
    public final double getLineWidth(IShape shape) {
        if (lineWidth != null) {
            return lineWidth;
        }
        if (shape != null && lineRef != null) {
            Slide slide = (Slide)shape.getContainer();
            ShowDoc doc = (ShowDoc)slide.getDrawingGroupContainer();
            LineFormatContext lineContext = ShowDocUtil.getLineStyleFromTheme(doc, slide, lineRef);
            Double val = lineContext.width;
            if (val != null) {
                return val.doubleValue();
            }
        }
        return 1.0;
    }

    /**
     * Clearing lineRef detaches the line from its theme style, so the theme no longer supplies the
     * width or colour fallbacks.
     */
    public final void setLineWidth(double lineWidth) {
        this.lineWidth = lineWidth;
        this.lineRef = null;
    }

    /**
     * Also clears lineRef, so the theme fallbacks stop applying once a dash is set directly.
     */
    public final void setLineDashVal(STPresetLineDashVal lineDashVal) {
        this.lineDashVal = lineDashVal;
        this.lineRef = null;
    }

    /**
     * Resolves the colour in three steps: the explicit colour, then the theme style through
     * lineRef, then black. The shape must be non-null whenever a scheme key or lineRef is
     * consulted. A lineColor of any other type, such as a String, is skipped as if it were unset.
     */
    public final Color getLineColor(ShowTableShape shape) {
        Color borderColor = null;
        if (lineColor != null) {
            if (lineColor instanceof ColorSchemeKey) {
                Slide slide = (Slide)shape.getContainer();
                // The slide's colour map first translates the scheme key, and the colour scheme
                // then supplies the actual colour for the translated key.
                ColorSchemeKey key = slide.getColorMap().getColorIndex((ColorSchemeKey)lineColor);
                MSOColor msoColor = slide.getColorScheme().getMSOColor(key);
                borderColor = msoColor.toRGBColor(shape);

            } else if (lineColor instanceof MSOColor){
                borderColor = ((MSOColor)lineColor).toRGBColor(shape);
            }
        } 
        
        if (borderColor == null) {
            if (lineRef != null) {
                Slide slide = (Slide)shape.getContainer();
                ShowDoc doc = (ShowDoc)slide.getDrawingGroupContainer();
                LineFormatContext lineContext = ShowDocUtil.getLineStyleFromTheme(doc, slide, lineRef);
                DrawingMLMSOColor val = lineContext.color;
                if (val != null) {
                    int alpha = 255;
                    if (lineContext.alpha != null) { 
                        // Theme alpha is a 0–1 fraction, so 0.5 becomes 127 on the 0–255 scale.
                        alpha = (int)(lineContext.alpha.doubleValue() * 255d);
                    }
                    borderColor = val.toRGBColor(shape, alpha);
                }
            }
            // Line 색이 기본은 검은색이다.
            borderColor = borderColor != null? borderColor : Color.BLACK;
        }
        return borderColor;
    }

    /**
     * Shows only width, dash and colour; lineRef and compoundLine are left out.
     */
    public final String toString() {
        StringBuffer toString = new StringBuffer();

        toString.append("<TableLineContext");
        toString.append(" width=\"");
        toString.append(lineWidth);
        toString.append("\"");
        toString.append(" presetLineDashValue=\"");
        toString.append(lineDashVal);
        toString.append("\"");
        toString.append(" firstColor=\"");
        toString.append(lineColor);
        toString.append("\"");
        toString.append(">");
        toString.append("\n");
        toString.append("</TableLineContext>");

        return toString.toString();
    }
    
    /**
     * lineRef and compoundLine are carried over along with width, dash and color.
     */
    public final TableLineContext copy() {
        TableLineContext lineContext = new TableLineContext();

        lineContext.lineWidth = lineWidth;
        // Looks the dash up again by its value rather than reusing the reference.
        lineContext.lineDashVal = STPresetLineDashVal.getValue(lineDashVal.getValue());
        lineContext.lineRef = lineRef;
        lineContext.compoundLine = compoundLine;
        
        // Strings and colours get their own new instances, a scheme key is shared as it is, and a
        // colour of any other type leaves the copy's lineColor null.
        if (lineColor instanceof String) {
            lineContext.lineColor = new String(lineColor.toString());
        } else if (lineColor instanceof DrawingMLMSOColor) {
            // This check comes before the MSOColor branch, so a DrawingMLMSOColor is cloned rather
            // than passed to the MSOColor copy constructor.
            lineContext.lineColor = ((DrawingMLMSOColor)lineColor).clone();
        } else if (lineColor instanceof MSOColor) {
            lineContext.lineColor = new MSOColor((MSOColor)lineColor);
        } else if (lineColor instanceof ColorSchemeKey) {
            lineContext.lineColor = lineColor;
        }
        
        return lineContext;
    }

    /**
     * 
     * TODO : 내용이 구현이 다 되어 있지 않다.
     * 
     */
    public final boolean equals(Object obj) {
        // Compares lineRef, lineColor, lineDashVal and lineWidth. Each pair is equal when both
        // values are null, or both are non-null and equal. compoundLine is not compared.
        TableLineContext o = obj instanceof TableLineContext ? (TableLineContext)obj : null;
        if (o == null) return false;

        if (((o.lineRef == null && lineRef == null) || (o.lineRef != null && lineRef != null))
                && ((lineRef == null) || (lineRef.equals(o.lineRef)))
            && ((o.lineColor == null && lineColor == null) || (o.lineColor != null && lineColor != null)) 
                && ((lineColor == null) || (lineColor.equals(o.lineColor)))
            && ((o.lineDashVal == null && lineDashVal == null) || (o.lineDashVal != null && lineDashVal != null))
                && ((lineDashVal == null) || (lineDashVal.equals(o.lineDashVal)))
            && ((o.lineWidth == null && lineWidth == null) || (o.lineWidth != null && lineWidth != null))
                && ((lineWidth == null) || (lineWidth.equals(o.lineWidth)))) {
            return true;
        }

        return false;
    }
    
    /**
     * A null context gives a line with stroking turned off.
     */
    public static LineFormat lineContextToLineFormat(TableLineContext lineContext) {
        LineFormat lineFormat = new LineFormat();

        if (lineContext != null) {

            // The compound styles map, in the order listed, to codes 0 to 4.
            switch (lineContext.compoundLine) {
            case SingleLine:
                lineFormat.setCompoundStyle(0);
                break;
            case DoubleLines:
                lineFormat.setCompoundStyle(1);
                break;
            case ThickThinDoubleLines:
                lineFormat.setCompoundStyle(2);
                break;
            case ThinThickDoubleLines:
                lineFormat.setCompoundStyle(3);
                break;
            case ThinThickThinTripleLines:
                lineFormat.setCompoundStyle(4);
                break;
            }

            lineFormat.setDashStyle(lineContext.lineDashVal.toDrawingConstantValue());
            // No shape is passed, so lineRef is not resolved here: the width is the explicit one,
            // or 1.0.
            lineFormat.setWidth(lineContext.getLineWidth(null));
            // A scheme key goes in as a type 8 MSOColor (0x08 in the top byte), the scheme colour
            // by its index; any other lineColor is an MSOColor or null.
            lineFormat.setColor(lineContext.lineColor instanceof ColorSchemeKey
                    ? new MSOColor(0x08000000 | ((ColorSchemeKey) lineContext.lineColor).getIndex())
                    : (MSOColor) lineContext.lineColor);
        } else {
            lineFormat.setStroked(false);
        }

        return lineFormat;
    }
    
}
