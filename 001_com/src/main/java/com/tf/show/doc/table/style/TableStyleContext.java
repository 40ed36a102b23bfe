/*
 * Holds the formatting of one table-style part, meaning its fill, its text style and its border
 * lines, and turns the fill into concrete colors for a given table shape. getBackgroundColor first
 * tries a theme fill picked by index, then falls back to a solid color, which may be a scheme key
 * or an MSOColor, with optional alpha or color transforms. A gradient fill is built in two steps:
 * setGradientFill starts a fresh fill, and setGradientStop appends stops to it.
 * getGradientFillColor then resolves every stop to RGB against the shape. Borders are kept per
 * border position, and clear resets the fill and border state.
 */
package com.tf.show.doc.table.style;

import com.tf.base.Fragile;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.drawing.color.operations.ColorOperationGenerator;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.MSOColorContext;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.context.TableGradientFillContext;
import com.tf.show.doc.table.context.TableLineContext;
import com.tf.show.doc.text.StyleContext;
import com.tf.show.util.ShowDocUtil;

import java.awt.Color;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class TableStyleContext implements Fragile {
    /**
     * Positions a border can take in a table-style part; each constant carries a short name
     * returned by getName and serves as a key in the borders map.
     */
    public static enum TableStyleBorderType {
        BottomBorder("bottom"),
        LeftBorder("left"),
        RightBorder("right"),
        TopBorder("top"),
        InsideHorizontalBorder("insideH"),
        InsideVerticalBorder("insideV"),
        TopLefttoBottomRightBorder("tl2br"),
        TopRighttoBottomLeftBorder("tr2bl");

        private TableStyleBorderType(String name) {
            this.name = name;
        }

        private String name;

        public final String getName() {
            return name;
        }
    }

    /**
     * Index of a fill style in the slide's theme; while non-null it is tried before the solid
     * color in getBackgroundColor.
     */
    private Integer fillRef = null;

    /**
     * Either a ColorSchemeKey, resolved through the slide's color map and scheme, or an MSOColor
     * used as is; any other type gives no solid color.
     */
    private Object backgroundColor;

    /**
     * When non-null this alpha goes straight to toRGBColor, and tint, shade, lum, lumMod and
     * satMod are then ignored.
     */
    private Integer alpha;

    /**
     * Optional color transforms; each non-null one is added to the color context in the order
     * tint, shade, lum, lumMod, satMod.
     */
    private Float tint;

    private Float shade;

    private Float lum;

    private Float lumMod;

    private Float satMod;

    private StyleContext style;

    /**
     * Null until setGradientFill is called; while non-null, isGradientFillStyle reports true.
     */
    private GradientFill gradFill;

    /**
     * At most one line context per border position, since setLineContext replaces any existing
     * entry for the same key.
     */
    private HashMap<TableStyleBorderType,  TableLineContext> borders = new HashMap<TableStyleBorderType,  TableLineContext>();

    public boolean isGradientFillStyle() {
        return gradFill != null;
    }

    /**
     * Returns null when neither the theme fill nor the solid color produces a color; the table's
     * container must be a Slide, because it is cast unconditionally on both paths.
     */
    public Color getBackgroundColor(ShowTableShape tableShape) {
        Color result = null;

        if (fillRef != null) {
            Slide slide = (Slide) tableShape.getContainer();
            FillFormatContext context = ShowDocUtil.getFillStyleFromTheme((ShowDoc) slide.getDrawingGroupContainer(),
                        slide, fillRef);

            // Only a theme fill with a positive fillType yields a color; a fractional alpha is
            // scaled to 0-255, so 0.5 becomes (int) 127.5 = 127, and a missing alpha means fully
            // opaque 255.
            if (context.fillType > 0) {
                int alpha = 255;
                if (context.alpha != null) {
                    alpha = (int) (context.alpha.doubleValue() * 255);
                }

                result = context.fillColor.toRGBColor(tableShape, alpha);
            }
        }

        // Reached when fillRef is null or the theme fill produced nothing, so the solid color acts
        // as the fallback.
        if (result == null) {
            MSOColor solidColor = null;
            if (backgroundColor instanceof ColorSchemeKey) {
                Slide slide = (Slide) tableShape.getContainer();
                // The scheme key is first remapped by the slide's color map, and only the mapped
                // key is looked up in the slide's color scheme.
                ColorSchemeKey colorSchemeKey = slide.getColorMap().getColorIndex((ColorSchemeKey) backgroundColor);
                solidColor = slide.getColorScheme().getMSOColor(colorSchemeKey);

            } else if (backgroundColor instanceof MSOColor) {
                solidColor = (MSOColor) backgroundColor;
            }

            if (solidColor != null) {
                if (alpha != null) {
                    // If the user sets the alpha of the MSOColor, It changes alpha of the result Color.
                    result = solidColor.toRGBColor(tableShape, alpha);
                } else {
                    // With no transform set the color is converted directly, which avoids building
                    // an MSOColorContext.
                    if (tint == null && shade == null && lum == null &&
                                lumMod == null && satMod == null) {
                        result = solidColor.toRGBColor(tableShape);
                    } else {
                        // The context starts from the unmodified solid color, and each present
                        // transform is added after the previous one, so the result reflects all of
                        // them together.
                        MSOColorContext colorContext = new MSOColorContext();
                        colorContext.inputColor = solidColor;

                        if (tint != null) {
                            colorContext.addColorOperation(ColorOperationGenerator.createTint(
                                        tint.floatValue()));
                        }

                        if (shade != null) {
                            colorContext.addColorOperation(ColorOperationGenerator.createShade(
                                        shade.floatValue()));
                        }

                        if (lum != null) {
                            colorContext.addColorOperation(ColorOperationGenerator.createLumSet(
                                        lum.floatValue()));
                        }

                        if (lumMod != null) {
                            colorContext.addColorOperation(ColorOperationGenerator.createLumMod(
                                        lumMod.floatValue()));
                        }

                        if (satMod != null) {
                            colorContext.addColorOperation(ColorOperationGenerator.createSatMod(
                                        satMod.floatValue()));
                        }

                        result = colorContext.getResultMSOColor().toRGBColor(tableShape);
                    }
                }
            }
        }

        return result;
    }

    /**
     * gradFill must already be set by setGradientFill, otherwise the field access fails; each stop
     * is converted to a fixed RGB color against the given shape, so the returned context no longer
     * refers to scheme colors.
     */
    public TableGradientFillContext getGradientFillColor(IShape shape) {
        TableGradientFillContext gradFillContext = new TableGradientFillContext();

        gradFillContext.gradientType = 7;
        gradFillContext.gradientAngle = gradFill.angle;
        gradFillContext.gradientFocus = 100.0;

        Long scaled = gradFill.scaled;

        // One output element per stop, in the order the stops were added by setGradientStop.
        GradientColorElement[] colors = new GradientColorElement[gradFill.gsLst.size()];

        for (int idx = 0; idx < gradFill.gsLst.size(); idx++) {
            GradientStop gradStop = gradFill.gsLst.get(idx);

            // The stop's scheme-key index becomes the value of a DrawingMLMSOColor, so the shape
            // can resolve it through its own color scheme.
            DrawingMLMSOColor msoColor = new DrawingMLMSOColor();
            msoColor.setType(8);
            msoColor.setValue(gradStop.key.getIndex());

            Color resultColor = null;

            // The transforms are applied only when the stop has them, with shade added before
            // satMod; otherwise the plain scheme color is converted.
            if (gradStop.shade != null || gradStop.satMod != null) {
                MSOColorContext msoColorContext = new MSOColorContext();
                msoColorContext.inputColor = msoColor;

                if (gradStop.shade != null) {
                    msoColorContext.addColorOperation(ColorOperationGenerator.createShade(
                                gradStop.shade.floatValue()));
                }

                if (gradStop.satMod != null) {
                    msoColorContext.addColorOperation(ColorOperationGenerator.createSatMod(
                                gradStop.satMod.floatValue()));
                }

                resultColor = msoColorContext.getResultMSOColor().toRGBColor(shape);
            } else {
                resultColor = msoColor.toRGBColor(shape);
            }

            // The resolved RGB is wrapped in a new MSOColor and paired with the stop's position.
            colors[idx] = new GradientColorElement(new MSOColor(resultColor), gradStop.pos);
        }

        gradFillContext.gradientColors = colors;

        return gradFillContext;
    }

    public void setFillRef(Integer fillRef) {
        this.fillRef = fillRef;
    }

    /**
     * Setting a solid color drops any theme fill reference, so the solid color is what
     * getBackgroundColor uses unless setFillRef is called again afterwards.
     */
    public void setBackgroundColor(Object backgroundColor) {
        this.backgroundColor = backgroundColor;

        // clear fillRef.
        fillRef = null;
    }

    public Object getColorObject() {
        return backgroundColor;
    }

    public void setAlpha(Integer alpha) {
        this.alpha = alpha;
    }

    public Integer getAlpha() {
        return alpha;
    }

    public void setTint(Float tint) {
        this.tint = tint;
    }

    public Float getTint() {
        return tint;
    }

    public void setLum(Float lum) {
        this.lum = lum;
    }

    public Float getLum() {
        return lum;
    }

    public void setLumMod(Float lumMod) {
        this.lumMod = lumMod;
    }

    public Float getLumMod() {
        return lumMod;
    }

    public void setSatMod(Float satMod) {
        this.satMod = satMod;
    }

    public Float getSatMod() {
        return satMod;
    }

    /**
     * This Float overload stores the shade transform that getShade returns and getBackgroundColor
     * applies; it does not touch backgroundColor or fillRef.
     */
    public void setBackgroundColor(Float shade) {
        this.shade = shade;
    }

    public Float getShade() {
        return shade;
    }

    public TableLineContext getLineContext(TableStyleBorderType type) {
        return borders.get(type);
    }

    /**
     * Any earlier line context for the same position is replaced, not merged.
     */
    public void setLineContext(TableStyleBorderType type, TableLineContext border) {
        if (borders.containsKey(type)) {
            borders.remove(type);
        }

        borders.put(type, border);
    }
    public StyleContext getTextStyle() {
        return style;
    }

    public void setTextStyle(StyleContext style) {
        this.style = style;
    }

    @Override
    public String toString() {
        return toXMLString();
    }

    private String toXMLString() {
        StringBuilder sb = new StringBuilder();

        return sb.toString();
    }

    /**
     * Every call creates a new GradientFill, discarding previously added stops; a null argument
     * leaves that field at its GradientFill default.
     */
    public void setGradientFill(Double angle, Long scaled) {
        gradFill = new GradientFill();

        if (angle != null) {
            gradFill.angle = angle.doubleValue();
        }

        if (scaled != null) {
            gradFill.scaled = scaled.longValue();
        }
    }

    /**
     * Appends a stop to the current gradient, so setGradientFill must come first; stops keep their
     * call order. The satMode argument is stored as the stop's satMod.
     */
    public void setGradientStop(Double gradStopPos, ColorSchemeKey colorSchemeKey,
                Float shade, Float satMode) {
        GradientStop gradStop = new GradientStop();

        gradStop.pos = gradStopPos;
        gradStop.key = colorSchemeKey;

        gradStop.shade = shade;
        gradStop.satMod = satMode;

        gradFill.gsLst.add(gradStop);
    }

    /**
     * Resets every fill and transform field to null, but the text style is left as it is.
     */
    public void clear(){

        fillRef = null;
        backgroundColor = null;
        alpha = null;
        tint = null;
        shade = null;
        lum = null;
        lumMod = null;
        satMod = null;
        gradFill = null;

        // Each line context's fields are nulled before the map is emptied, so any other holder of
        // the same TableLineContext objects also sees them cleared.
        if (borders != null && borders.size() > 0) {
            Set<TableStyleBorderType> keySet = borders.keySet();
            Iterator<TableStyleBorderType> iterator = keySet.iterator();

            while (iterator.hasNext()) {

                TableStyleBorderType type = iterator.next();
                TableLineContext lineContext = borders.get(type);

                if(lineContext != null){
                    lineContext.lineRef = null;
                    lineContext.lineWidth = null;
                    lineContext.lineDashVal = null;
                    lineContext.compoundLine = null;
                    lineContext.lineColor = null;
                }
            }
            borders.clear();
        }
    }
}
