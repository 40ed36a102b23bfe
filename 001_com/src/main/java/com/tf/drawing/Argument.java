package com.tf.drawing;

import com.tf.drawing.util.MetricUtil;

import java.awt.Rectangle;
import java.io.Serializable;

/**
 * Arguments are somethings that can be a part of formula or path.
 */
public class Argument implements Serializable {
    /**
     * Indices match the cases of create(int). create(String) takes the longest entry, the earliest
     * among equals, that the lowercased token starts with. The empty last entry matches any token, so a token
     * naming no type becomes a plain Argument.
     */
    public static final String[] TYPE_PARAM = {
        // 0
        "@",

        // 1
        "#",

        // 2
        "width", 

        // 3
        "height", 

        // 4
        "topLeft", 

        // 5
        "bottomRight",

        // 6
        "center",

        // 7
        "xcenter",

        // 8
        "ycenter",

        // 9
        "xlimo",

        // 10
        "ylimo",

        // 11
        "hasstroke",

        // 12
        "hasfill",

        // 13
        "pixellinewidth", 

        // 14
        "pixelwidth",

        // 15
        "pixelheight",

        // 16
        "emuwidth",

        // 17
        "emuheight",

        // 18
        "emuwidth2",

        // 19
        "emuheight2",

        // 20
        "lineDrawn", 

        // default
        "",
    };

    /**
     * The value of this argument, this can be a integer index, or a constant
     * integer value.
     */
    protected int value;

    /**
     * -1 is the value left when nothing is given. Every subclass constructor reaches here, so a
     * named type parsed from text, such as "width", keeps -1.
     */
    public Argument() {
        this(-1);
    }

    public Argument(int value) {
        this.value = value;
    }

    public final void setValue(int value) {
        this.value = value;
    }

    /**
     * @return the value of this argument.
     */
    public final int getValue() {
        return value;
    }

    /**
     * @return the real value which should effect the shape.
     */
    public double getRealValue(IShape shape) {
        // Plain arguments are constants: the stored number is the result, whatever the shape.
        return value;
    }

    /**
     * @param horizontal -  is on horizontal bounding box? otherwise vertical.
     * 
     */
    public double getRealValue(IShape shape, boolean horizontal, Rectangle bounds) {
        // Subclasses that need no direction or bounds override only the one-argument form. Those
        // that need bounds override only this one, and their one-argument form falls back to the
        // raw value.
        return getRealValue(shape);
    }

    public String toString() {
        return String.valueOf(value);
    }

    /**
     * Creates an argument with specific type.
     * 
     * @param type the type of a argument to be created,
     *             which is an index into TYPE_PARAM.
     * @return an argument of a specified type
     */
    public final static Argument create(int type) {
        Argument arg = null;

        // Each case index equals the position of the type's name in TYPE_PARAM. toString relies on
        // this to print a form that create(String) reads back.
        switch (type) {
            case 0:
                arg = new FormulaIndex();
                break;
            case 1:
                arg = new AdjustIndex();
                break;
            case 2:
                arg = new Width();
                break;
            case 3:
                arg = new Height();
                break;
            case 4:
                arg = new TopLeft();
                break;
            case 5:
                arg = new BottomRight();
                break;
            case 6:
                arg = new Center();
                break;
            case 7:
                arg = new XCenter();
                break;
            case 8:
                arg = new YCenter();
                break;
            case 9:
                arg = new XLimo();
                break;
            case 10:
                arg = new YLimo();
                break;
            case 11:
                arg = new HasStroke();
                break;
            case 12:
                arg = new HasFill();
                break;
            case 13:
                arg = new PixelLineWidth();
                break;
            case 14:
                arg = new PixelWidth();
                break;
            case 15:
                arg = new PixelHeight();
                break;
            case 16:
                arg = new EmuWidth();
                break;
            case 17:
                arg = new EmuHeight();
                break;
            case 18:
                arg = new EmuWidth2();
                break;
            case 19:
                arg = new EmuHeight2();
                break;
            case 20:
                arg = new LineDrawn();
                break;
            // Any other index, negative or above 20, gives a constant argument holding -1.
            default:
                arg = new Argument();
        }

        return arg;
    }

    /**
     * Create an localized integer value representated by string.
     */
    public final static Argument create(String token) {
        
        int type = -1;
        Argument arg = null;
        
        // Matching ignores case. A null token throws here.
        String lower = token.toLowerCase();
        for (int i = 0; i < TYPE_PARAM.length; ++i) {

            if (lower.startsWith(TYPE_PARAM[i].toLowerCase())
                    && (type < 0 || TYPE_PARAM[i].length() > TYPE_PARAM[type].length())) {
                type = i;
                arg = create(type);
            }
        }
        
        if (arg != null) {
            
            // The number starts right after the matched name, e.g. "@12" begins at 1 and a bare
            // "12" at 0.
            int beginIndex = TYPE_PARAM[type].length();
            int endIndex = lower.length();
            
            // The loop stops, so endIndex ends at the first character that is neither a digit
            // nor '-'. "#3 " parses "3", "#3a4" parses "3", and "#a4" yields nothing.
            for (int i = beginIndex; i < lower.length(); ++i) {
                
                char c = lower.charAt(i);
                if (!Character.isDigit(c) && c != '-') {
                    endIndex = i;
                    break;
                }
            }
            
            // An empty numeric part leaves the constructor's -1. A '-' after the digits, as in
            // "5-", reaches parseInt and throws NumberFormatException.
            if (beginIndex != endIndex) {
                arg.setValue(Integer.parseInt(lower.substring(beginIndex, endIndex)));
            }
        }
        
        return arg;
    }

    // Index for formulas.
    public static final class FormulaIndex extends Argument {
        public FormulaIndex() {}
        /**
         * value indexes the shape's formula array and must name an existing formula. The inherited
         * one-argument form gives the index itself, not the formula's result.
         */
        public double getRealValue(IShape shape, boolean horizontal, Rectangle bounds) {
            if (!(shape instanceof AutoShape)) {
                throw new IllegalArgumentException("Argument shape must be the " +
                        "instance of AutoShape for using Formulas.");
            }
            AutoShape as = (AutoShape) shape;
            return as.getFormulas()[value].equation.getResult(as, horizontal, bounds);
        }
        public String toString() {
            // Printed as "@" followed by the index, which create(String) reads back into a
            // FormulaIndex.
            return TYPE_PARAM[0] + value;
        }
    }

    // Index for adjust values.
    public static final class AdjustIndex extends Argument {
        public AdjustIndex() {}
        /**
         * Without direction and bounds, the adjust value is returned unscaled.
         */
        public double getRealValue(IShape shape) {
            return shape.getAdjustValue(getValue());
        }

        public double getRealValue(IShape shape, boolean horizontal, Rectangle boundingBox) {

            int value = getValue();
            double result = (double) shape.getAdjustValue(value);

            /* For adjust values with location type 3 or 4, and for shape
             * types 97 and 98, the value is scaled by the aspect ratio of
             * the bounding box when the requested direction is the longer side.
             */
            if (shape instanceof AutoShape == true) {

                // find the adjvl location type.
                AutoShape as = (AutoShape) shape;

                // Location types 3 and 4, and shape types 97 and 98, are the only cases scaled
                // below. All other values pass through unchanged.
                int locationType = AdjustHandle.getAdjustValueLocationType(as, value);
                boolean fixLocation = (locationType == 3) || (locationType == 4);
                int shapeType = as.getShapeType();
                if (fixLocation || shapeType == 98 || shapeType == 97) {

                    int width = boundingBox.width;
                    int height = boundingBox.height;

                    boolean defaultWidthGreaterThanHeight = true;

                    // True when the requested direction is the longer side of the box. Equal sides
                    // never scale.
                    if ((horizontal && width > height) 
                            || (horizontal == false && width < height)) {

                        defaultWidthGreaterThanHeight = true;
                    } else {

                        defaultWidthGreaterThanHeight = false;
                    }

                    if (defaultWidthGreaterThanHeight == true) {

                        // Ratio of the long side to the short side. For a horizontal request on a
                        // 200 by 100 box it is 2, so an adjust value of 10800 becomes 5400. A
                        // short side of 0 makes the ratio infinite and the result 0.
                        double difference = Math.max(width, height);
                        difference /= (double) Math.min(width, height);

                        result /= difference;
                    }               
                }
            }

            return result;
        }

        public String toString() {
            return TYPE_PARAM[1] + value;
        }
    }

    // The width of the shape.
    public static final class Width extends Argument {
        public Width() {}
        public double getRealValue(IShape shape) {
            return shape.getCoordinateSpace().getWidth();
        }
        public String toString() {
            return TYPE_PARAM[2];
        }
    }

    // The height of the shape.
    public static final class Height extends Argument {
        public Height() {}
        public double getRealValue(IShape shape) {
            return shape.getCoordinateSpace().getHeight();
        }
        public String toString() {
            return TYPE_PARAM[3];
        }
    }

    // The position of top left corner of the shape.
    public final static class TopLeft extends Argument {
        public TopLeft() {}
        public double getRealValue(IShape shape) {
            // Without a direction, only the top coordinate is given.
            return shape.getCoordinateSpace().getTop();
        }
        public double getRealValue(IShape shape, boolean isHorizon, Rectangle boundingBox) {
            CoordinateSpace cs = shape.getCoordinateSpace();
            return isHorizon ? cs.getLeft() : cs.getTop();
        }
        public String toString() {
            return TYPE_PARAM[4];
        }
    }   

    // The position of bottom-right corner of the shape.
    public final static class BottomRight extends Argument {
        public BottomRight() {}
        public double getRealValue(IShape shape) {
            // Without a direction, only the bottom coordinate is given.
            return shape.getCoordinateSpace().getBottom();
        }
        public double getRealValue(IShape shape, boolean isHorizon, Rectangle boundingBox) {
            CoordinateSpace cs = shape.getCoordinateSpace();
            return isHorizon ? cs.getRight() : cs.getBottom();
        }
        public String toString() {
            return TYPE_PARAM[5];
        }
    }

    // The center point of the shape's coordinates.
    public final static class Center extends Argument {
        public Center() {}
        public double getRealValue(IShape shape) {
            CoordinateSpace cs = shape.getCoordinateSpace();
            // Without a direction, this is the vertical center, the same as YCenter.
            return (cs.getTop() + cs.getBottom()) / 2.0;
        }
        public double getRealValue(IShape shape, boolean isHorizon, Rectangle boundingBox) {
            CoordinateSpace cs = shape.getCoordinateSpace();
            return isHorizon ? cs.getLeft() + cs.getWidth() / 2.0 : cs.getTop() + cs.getHeight() / 2.0;
        }
        public String toString() {
            return TYPE_PARAM[6];
        }
    }

    // The center x point of the shape's coordinates.
    public final static class XCenter extends Argument {
        public XCenter() {}
        public double getRealValue(IShape shape) {
            CoordinateSpace cs = shape.getCoordinateSpace();
            return (cs.getLeft() + cs.getRight()) / 2.0;
        }
        public String toString() {
            return TYPE_PARAM[7];
        }
    }

    // The center y point of the shape's coordinates.
    public final static class YCenter extends Argument {
        public YCenter() {}
        public double getRealValue(IShape shape) {
            CoordinateSpace cs = shape.getCoordinateSpace();
            return (cs.getTop() + cs.getBottom()) / 2.0;
        }
        public String toString() {
            return TYPE_PARAM[8];
        }
    }

    /**
     * Resolves to -1 for any shape; the stored value is not used.
     */
    public final static class XLimo extends Argument {
        public XLimo() {}
        public double getRealValue(IShape shape) {
            return -1;
        }
        public String toString() {
            return TYPE_PARAM[9];
        }
    }

    /**
     * Resolves to -1 for any shape; the stored value is not used.
     */
    public final static class YLimo extends Argument {
        public YLimo() {}
        public double getRealValue(IShape shape) {
            return -1;
        }
        public String toString() {
            return TYPE_PARAM[10];
        }
    }

    // Check the stroke.
    public final static class HasStroke extends Argument {
        public HasStroke() {}
        public double getRealValue(IShape shape) {
            LineFormat lineType = shape.getLineFormat();
            // A shape without a line format counts as unstroked.
            return (lineType == null) ? 0d : lineType.isStroked() ? 1d : 0d;
        }
        public String toString() {
            return TYPE_PARAM[11];
        }
    }

    // Check the fill.
    public final static class HasFill extends Argument {
        public HasFill() {}
        public double getRealValue(IShape shape) {
            FillFormat fillType = shape.getFillFormat();
            // A shape without a fill format counts as unfilled.
            return (fillType == null) ? 0d : fillType.isFilled() ? 1d : 0d;
        }
        public String toString() {
            return TYPE_PARAM[12];
        }
    }

    // The line width in pixel coordinates system.
    public final static class PixelLineWidth extends Argument {
        public PixelLineWidth() {}
        public double getRealValue(IShape shape) {
            LineFormat lineType = shape.getLineFormat();
            // The line width goes through pointToPixel. No line format gives 0.
            return (lineType == null) ? 0d : MetricUtil.pointToPixel((float) lineType.getWidth());
        }
        public String toString() {
            return TYPE_PARAM[13];
        }
    }

    // The width in pixel coordinates system.
    public final static class PixelWidth extends Argument {
        public PixelWidth() {}
        /**
         * Only this three-argument form uses the bounding box, whose width is passed to
         * twipToPixel. The one-argument form returns the raw value.
         */
        public double getRealValue(IShape shape, boolean isHorizon, Rectangle boundingBox) {
            return MetricUtil.twipToPixel(boundingBox.width);
        }
        public String toString() {
            return TYPE_PARAM[14];
        }
    }

    // The height in pixel coordinates system.
    public final static class PixelHeight extends Argument {
        public PixelHeight() {}
        public double getRealValue(IShape shape, boolean isHorizon, Rectangle boundingBox) {
            return MetricUtil.twipToPixel(boundingBox.height);
        }
        public String toString() {
            return TYPE_PARAM[15];
        }
    }

    // The width in EMU coordinates system.
    public final static class EmuWidth extends Argument {
        public EmuWidth() {}
        public double getRealValue(IShape shape, boolean isHorizon, Rectangle boundingBox) {
            return MetricUtil.twipToEmu(boundingBox.width);
        }
        public String toString() {
            return TYPE_PARAM[16];
        }
    }

    // The height in EMU coordinates system.
    public final static class EmuHeight extends Argument {
        public EmuHeight() {}
        public double getRealValue(IShape shape, boolean isHorizon, Rectangle boundingBox) {
            return MetricUtil.twipToEmu(boundingBox.height);
        }
        public String toString() {
            return TYPE_PARAM[17];
        }
    }

    // The half width in EMU coordinates system.
    public final static class EmuWidth2 extends Argument {
        public EmuWidth2() {}
        public double getRealValue(IShape shape, boolean isHorizon, Rectangle boundingBox) {
            // Half of the converted width; the one-argument form returns the raw value.
            return MetricUtil.twipToEmu(boundingBox.width) / 2;
        }
        public String toString() {
            return TYPE_PARAM[18];
        }
    }

    // The half height in EMU coordinates system.
    public final static class EmuHeight2 extends Argument {
        public EmuHeight2() {}
        public double getRealValue(IShape shape, boolean isHorizon, Rectangle boundingBox) {
            return MetricUtil.twipToEmu(boundingBox.height) / 2;
        }
        public String toString() {
            return TYPE_PARAM[19];
        }
    }

    // Check the line is drawn or not.
    public final static class LineDrawn extends Argument {
        public LineDrawn() {}
        public double getRealValue(IShape shape) {
            LineFormat lineType = shape.getLineFormat();
            // Same result as HasStroke: 1 when stroked, 0 when not stroked or when there is no
            // line format.
            return (lineType == null) ? 0d : lineType.isStroked() ? 1f : 0f;
        }
        public String toString() {
            return TYPE_PARAM[20];
        }
    }
}
