/*
 * Helpers that turn drawing model values into VML attribute text: a color becomes a "#rrggbb"
 * string, an AutoShape's path becomes a VML path string, and a shape's picture, fill-picture or
 * line-picture index becomes an int, with -1 for none. convertPathString picks one of three
 * sources for the path and falls back to rectPath when none of them yields text. VmlShape and
 * VmlShapeType both call it when they write their path attributes.
 */
package com.tf.drawing.vml.model;

import com.tf.drawing.Argument;
import com.tf.drawing.AutoShape;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.RectConvertible;
import com.tf.drawing.util.PathUtils;
import com.tf.drawing.util.ShapeTypeUtils;
import com.tf.drawing.vml.PathSegment;
import com.tf.drawing.vml.VmlPath;
import com.tf.drawing.vml.VmlPathParser;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

public final class VmlConvertUtil {

    /**
     * Path returned when the shape has no VmlPath, or when rebuilding from segments gives an empty
     * string.
     */
    static String rectPath = "m,l,21600r21600,l21600,xe";
    /**
     * Shape types whose path is rebuilt from the merged fill path and the shape's frame instead of
     * being read from the parser; the static block below fills it.
     */
    static List<Integer> brokenVmlShapes = new ArrayList<Integer>();

    static {
        brokenVmlShapes.add(317);
        brokenVmlShapes.add(319);
        brokenVmlShapes.add(320);
        brokenVmlShapes.add(321);
        brokenVmlShapes.add(323);
        brokenVmlShapes.add(324);
    }

    /**
     * Each channel is written as two lowercase hex digits, with a leading zero below 0x10. For
     * example red 10, green 200, blue 255 gives "#0ac8ff". Alpha is not written, and a null color
     * throws NullPointerException.
     */
    public static String convertColor(Color c) {
        StringBuffer returnString = new StringBuffer();
        returnString.append("#");

        int x = c.getRed();
        if (x < 0x10) {
            returnString.append("0");
        }
        returnString.append(Integer.toHexString(x));

        x = c.getGreen();
        if (x < 0x10) {
            returnString.append("0");
        }
        returnString.append(Integer.toHexString(x));

        x = c.getBlue();
        if (x < 0x10) {
            returnString.append("0");
        }
        returnString.append(Integer.toHexString(x));

        return returnString.toString();
    }

    public static String convertPathString(AutoShape shape) {
        String pathString = rectPath;
        if (shape.getPath() instanceof VmlPath) {
            VmlPath vmlPath = (VmlPath) shape.getPath();
            // For listed types the path comes from the merged fill path drawn in the shape's
            // frame. When the bounds are not RectConvertible, the frame stays an empty rectangle
            // at the origin.
            if (brokenVmlShapes.contains(shape.getShapeType())) {
                Rectangle frame = new Rectangle();
                IClientBounds bounds = shape.getBounds();
                if (bounds instanceof RectConvertible) {
                    frame = ((RectConvertible) bounds).toRectangle(shape).getBounds();
                }
                pathString = PathUtils.createPathString(vmlPath.getMergedFillPath(shape, frame));
            } else {
                Object parser = vmlPath.getParser();
                // A VmlPathParser keeps its own path text, which is used as is; any other parser
                // is rebuilt segment by segment below.
                if (parser instanceof VmlPathParser) {
                    pathString = ((VmlPathParser) parser).getPathString();
                } else {
                    PathSegment psegment[] = vmlPath.getParser().getAllSegment();
                    StringBuffer returnString = new StringBuffer();
                    for (int j = 0; j < psegment.length; j++) {
                        Argument param[] = psegment[j].getParams();
                        // Segments without params write only their command letter.
                        if (param != null && param.length > 0) {
                            boolean first = true;
                            int segType = psegment[j].getType();
                            String segT = PathSegment.TYPE_SEGMENT[segType];
                            for (int k = 0; k < param.length; k++) {
                                if (first) {
                                    // The comma left after the previous segment's last param is
                                    // removed before the next command letter. So a segment with
                                    // params 0 and 5, followed by one with none, gives the first
                                    // letter, "0,5", then the second letter, with no comma
                                    // between.
                                    if (returnString.toString().endsWith(",")) {
                                        returnString.deleteCharAt(returnString.toString().length() - 1);
                                    }
                                    returnString.append(segT);
                                    first = false;
                                }
                                returnString.append(param[k]);
                                returnString.append(",");
                            }
                        } else {
                            if (returnString.toString().endsWith(",")) {
                                returnString.deleteCharAt(returnString.toString().length() - 1);
                            }
                            returnString.append(PathSegment.TYPE_SEGMENT[psegment[j].getType()]);
                        }
                    }

                    // Drops the comma after the very last param. With no segments the buffer stays
                    // empty and rectPath is kept.
                    if (returnString.toString().endsWith(",")) {
                        returnString.deleteCharAt(returnString.toString().length() - 1);
                    }

                    if (returnString.length() != 0) {
                        pathString = returnString.toString();
                    }
                }
            }
        }
        return pathString;
    }

    /**
     * Returns the index of the last element equal to str, since the loop does not stop at a match,
     * and -1 when str is null or not found; theArray must not be null.
     */
    public static int getIndexFromArray(String theArray[], String str) {
        int retVal = -1;
        if (str != null) {
            for (int i = 0; i < theArray.length; i++) {
                if (str.equals(theArray[i])) {
                    retVal = i;
                }
            }
        }

        return retVal;
    }

    /**
     * Returns the blip's image index only for picture shape types, otherwise -1.
     */
    public static int getShapeImageIdx(IShape shape) {
        int idx = -1;
        if (ShapeTypeUtils.isPictureShape(shape.getShapeType())) {
            // if this shape is a picture shape
            idx = shape.getBlipFormat().getImageIndex();
        }
        return idx;
    }

    /**
     * Returns -1 unless the fill format explicitly defines an image index.
     */
    public static int getFillImageIdx(IShape shape) {
        int idx = -1;
        if (shape.getFillFormat().isDefined(FillFormat.IMAGE_INDEX)) {
            // if fill is a picture
            idx = shape.getFillFormat().getImageIndex();
        }
        return idx;
    }

    /**
     * Same rule as getFillImageIdx, applied to the line format.
     */
    public static int getLineImageIdx(IShape shape) {
        int idx = -1;

        if (shape.getLineFormat().isDefined(LineFormat.IMAGE_INDEX)) {
            // if linefill is picture
            idx = shape.getLineFormat().getImageIndex();
        }
        return idx;
    }

}
