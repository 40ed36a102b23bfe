package com.tf.drawing.util;

import com.tf.common.imageutil.TFPicture;
import com.tf.common.imageutil.util.TFImageFormatManager;
import com.tf.drawing.AutoShape;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapePath;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.TFDrawingConstants;
import com.tf.drawing.vml.VmlPath;

/**
 * A class contains some shape type utilities.
 */
public final class ShapeTypeUtils
    implements TFDrawingConstants
{
    /**
     * Determines whether the arrow of the given shape is start arrow.
     * 
     * @param styleFlags      the shape's style flags.
     * @return true if the arrow is able to draw on the start position, false otherwise.
     */
    public final static boolean isStartArrowHead(int styleFlags)
    {
        // 0x80000000 is the sign bit, so it is tested with != 0 and not with > 0.
        return (styleFlags & 0x80000000) != 0;
    }
    
    /**
     * Determines whether the arrow of the given shape is end arrow.
     * 
     * @param styleFlags      the shape's style flags.
     * @return true if the arrow is able to draw on the end position, false otherwise.
     */
    public final static boolean isEndArrowHead(int styleFlags)
    {
        return (styleFlags & 0x40000000) != 0;
    }
    
    /**
     * Determines whether the shape is a polyline.
     * 
     * @param shapeType     the shape's type.
     * @return true if the shape is a polyline, false otherwise.
     */
    public final static boolean isPolylineShape(int shapeType)
    {
        return (shapeType == 0);
    }
    
    /**
     * Determines whether the shape is a connector.
     * 
     * @param shapeType     the shape's type.
     * @return true if the shape is a connector, false otherwise.
     */
    public final static boolean isConnectorShape(int shapeType)
    {
        // Connector types are exactly 32 to 40 inclusive.
        switch (shapeType) {
        case 32:
        case 33:
        case 34:
        case 35:
        case 36:
        case 37:
        case 38:
        case 39:
        case 40:
            return true;
        default:
            return false;
        }
    }
    
    /**
     * Determines whether the shape is a picture.
     * 
     * @param shapeType     the shape's type.
     * @return true if the shape is a picture, false otherwise.
     */
    public final static boolean isPictureShape(int shapeType)
    {
        return (shapeType == 75);
    }

    /**
     * Determines whether the shape is a wordart.
     * WordArt shapes can't have text.
     * 
     * @param shapeType     the shape's type.
     * @return true if the shape is a wordart, false otherwise.
     */
    public final static boolean isWordArtShape(int shapeType)
    {
        // WordArt types are exactly 136 to 175 inclusive.
        switch (shapeType) {
        case 136:
        case 137:
        case 138:
        case 139:
        case 140:
        case 141:
        case 142:
        case 143:
        case 144:
        case 145:
        case 146:
        case 147:
        case 148:
        case 149:
        case 150:
        case 151:
        case 152:
        case 153:
        case 154:
        case 155:
        case 156:
        case 157:
        case 158:
        case 159:
        case 160:
        case 161:
        case 162:
        case 163:
        case 164:
        case 165:
        case 166:
        case 167:
        case 168:
        case 169:
        case 170:
        case 171:
        case 172:
        case 173:
        case 174:
        case 175:
            return true;

        default:
            return false;
        }
    }
    
    /**
     * Determines whether the shape is a callout shape.
     * 
     * @param shapeType     the shape's type.
     * @return true if the shape is a callout shape, false otherwise.
     */
    public final static boolean isCalloutShape(int shapeType)
    {
        // Callout types are 41 to 52, 61 to 63, 106 and 178 to 181.
        switch (shapeType) {
        case 41:
        case 42:
        case 43:
        case 44:
        case 45:
        case 46:
        case 47:
        case 48:
        case 49:
        case 50:
        case 51:
        case 52:
        case 61:
        case 62:
        case 63:
        case 106:
        case 178:
        case 179:
        case 180:
        case 181:
            return true;

        default:
            return false;
        }
    }
    
    /**
     * Determines whether the shape is a custom shape.
     * 
     * @param shapeType         the shape's type.
     * @return whether the shape is a custom shape.
     */
    public final static boolean isCustomShape(int shapeType)
    {
        return (shapeType == 100);
    }

    /**
     * Determines whether the shape has PPTX specified properties.
     * 
     * @param shapeType     the shape's type.
     * @return whether the shape has PPTX specified properties.
     */
    public static final boolean isPPTXShape(int shapeType)
    {
        // Every type number from 300 upward counts.
        return (shapeType >= 300) ? true : false;
    }

    /**
     * Determines whether the shape has a fill color.
     * 
     * @param shape     the shape to check.
     * @return true if the shape has a fill color, false otherwise.
     */
    public final static boolean canHaveFill(IShape shape)
    {
        // Type 75 is the picture type. Pictures get a fill unless the image is an animated GIF,
        // and every other shape uses its own flag.
        return (shape.getShapeType() == 75) ? !isAnimatedGIF(shape) : shape.isFillOK();
    }

    /**
     * Determines whether the shape has a stroke.
     * 
     * @param shape     the shape to check.
     * @return true if the shape has a stroke, false otherwise.
     */
    public final static boolean canHaveStroke(IShape shape)
    {
        boolean canHaveStroke = false;
        // Stroke follows the same picture rule as fill.
        if (shape.getShapeType() == 75) {
            canHaveStroke = !isAnimatedGIF(shape);
        } else {
            if (shape instanceof GroupShape) {
                GroupShape.isAlwaysGroupingShape();
            }
            canHaveStroke = shape.isStrokeOK();
        }
        return canHaveStroke;
    }

    /**
     * Determines whether the shape has a text.
     * 
     * @param shapeType     the shape's type to check.
     * @return true if the shape has a text, false otherwise.
     */
    public final static boolean canHaveText(int shapeType)
    {
        // Text is refused for type 20, for connectors (32 to 40), for WordArt (136 to 175) and for
        // pictures (75).
        boolean isTextBox = (shapeType == 20 
                || ShapeTypeUtils.isConnectorShape(shapeType)) ? true : false;
        return isTextBox == false && ShapeTypeUtils.isWordArtShape(shapeType) == false
                && shapeType != 75;
    }

    /**
     * Determines whether the shape has a text.
     * 
     * @param shape     the shape to check.
     * @return true if the shape has a text, false otherwise.
     */
    public final static boolean canHaveText(IShape shape)
    {
        boolean canHaveTextRet = false;
        // call function recursively when the shape is a group shape.
        if (shape instanceof GroupShape) {
            // A group can have text if any child can. The search recurses through nested groups
            // and stops at the first match, and an empty group gives false.
            ShapeRange childrenRange = ((GroupShape)shape).getChildren();
            
            for (int i = 0; i < childrenRange.size(); i++) {
               if ( canHaveText(childrenRange.get(i)) == true) {
                   canHaveTextRet = true;
                   break;
               }
            }
        } else {
            canHaveTextRet = ShapeTypeUtils.canHaveText(shape.getShapeType());
        }
        
        return canHaveTextRet;
    }

    /**
     * Determines whether the shape has arrows
     * 
     * @param shape     the shape to check
     * @return true if the shape has a arrows, false otherwise.
     */
    public static final boolean canHaveArrow(IShape shape)
    {
        int shapeType = shape.getShapeType();
        
        // call function recursively when the shape is a group shape.
        if (shape instanceof GroupShape) {
            // A child that allows arrows gives true at once. Otherwise, including for an empty
            // group, the group's own isArrowOK decides.
            ShapeRange childrenRange = ((GroupShape)shape).getChildren();
            
            for (int i = 0; i < childrenRange.size(); i++) {
               if ( canHaveArrow(childrenRange.get(i)) == true) {
                   return true;
               }
            }
        } else {
            // We don't draw arrows for closed paths.
            if (ShapeTypeUtils.isPolylineShape(shapeType) && shape instanceof AutoShape) {
                // For a polyline AutoShape with a VML path, openness alone decides and isArrowOK
                // is bypassed. Any other path falls through to isArrowOK.
                ShapePath path = ((AutoShape)shape).getPath();
                if (path != null && path instanceof VmlPath) {
                    return !PathUtils.isClosed((VmlPath)path);
                }
            }
        }
        
        return shape.isArrowOK();
    }
    
    /**
     * Determines whether the shape can have a compound stroke.
     * 
     * @param shapeType     the shape's type to check.
     * @return true if the shape can have a compound stroke, false otherwise.
     */
    public final static boolean canHaveCompoundStroke(int shapeType)
    {
        // The explicitly listed types refuse a compound stroke. Every other type is then checked
        // against the shape families below.
        boolean result = true;
        switch (shapeType) {
        case 16:
        case 22:
        case 23:
        case 53:
        case 54:
        case 57:
        case 65:
        case 84:
        case 85:
        case 86:
        case 87:
        case 88:
        case 93:
        case 96:
        case 97:
        case 98:
        case 102:
        case 103:
        case 104:
        case 105:
        case 106:
        case 107:
        case 108:
        case 112:
        case 113:
        case 115:
        case 123:
        case 124:
        case 126:
        case 132:
        case 133:
        case 183:
        case 185:
        case 186:
            result = false;
            break;
        default:
            // connector
            if (isConnectorShape(shapeType)) {
                result = false;
                break;
            }

            // polyline
            if (isPolylineShape(shapeType)) {
                result = false;
                break;
            }

            // wordart
            if (isWordArtShape(shapeType)) {
                result = false;
                break;
            }

            // callout
            if ((shapeType >= 41 && shapeType <= 52) || (shapeType >= 178 && shapeType <= 181)) {
                result = false;
                break;
            }

            // custom shape
            if (isCustomShape(shapeType)) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Returns whether the picture is Animated GIF.
     * 
     * @param shape     the shape to check.
     * @return whether the picture is Animated GIF
     */
    private final static boolean isAnimatedGIF(IShape shape)
    {
        // The image index selects the picture in the blip store. If no image is stored, the result
        // is false, so fill and stroke stay allowed.
        int pictureType = shape.getBlipFormat().getImageIndex();
        TFPicture image = shape.getContainer().getDrawingGroupContainer().getBlipStore().getImage(pictureType);
        
        if (image != null) {
            return TFImageFormatManager.isAnimatedGIF(image);
        } else {
            return false;
        }
    }
}
