/*
 * Fills a VML StyleAttribute from a shape's position, extra and text formats. Child shapes get
 * size and location as plain integers from the bounds; other shapes get them converted through
 * Converter into point fields. Position codes are mapped to mso position keywords, the z-index
 * comes from the below-text flag or the shape's place in its container, and wrap mode 2 turns
 * wrapping off. The group, line and oval models call this from their constructors before adjusting
 * their own fields.
 */
package com.tf.write.filter.drawing.exporter.model;

import com.tf.drawing.IShape;
import com.tf.drawing.TextFormat;
import com.tf.drawing.vml.model.StyleAttribute;
import com.tf.write.drawing.ExtraFormat;
import com.tf.write.drawing.PositionFormat;
import com.tf.write.drawing.WordDrawingConstants;
import com.tf.write.util.Converter;

import java.awt.Rectangle;

public final class WriteStyleAttribute {

    /**
     * set style attribute
     * 
     * @param shape
     * @param styleAttr
     */
    public static void initStyleAttribute(IShape shape, StyleAttribute styleAttr) {

        PositionFormat positionFormat = (PositionFormat) shape.get(WordDrawingConstants.MSO_POSITION);
        // Missing or constant formats are replaced by fresh defaults, so the code below reads
        // default values instead of failing on null.
        if (positionFormat == null || positionFormat.isConstant()) {
            positionFormat = new PositionFormat();
        }

        ExtraFormat extraAttri = (ExtraFormat) shape.get(WordDrawingConstants.EXTRA_ATTRI);
        if (extraAttri == null || extraAttri.isConstant()) {
            extraAttri = new ExtraFormat();
        }
        
        TextFormat textFormat = shape.getTextFormat();
        if(extraAttri == null || extraAttri.isConstant()) {
            extraAttri = new ExtraFormat();
        }

        Rectangle bounds = WriteVmlUtil.getBounds(shape);

        boolean isChild = shape.isChild();

        // size: plain units for child shapes, points otherwise
        float width = (float) bounds.getWidth();
        float height = (float) bounds.getHeight();
        // A child shape 120 wide gets width 120. A top-level shape of the same size gets
        // Converter.convert(0, 120, 1) in width_point instead.
        if (isChild) {
            styleAttr.width = (int) width;
            styleAttr.height = (int) height;
        } else {
            styleAttr.width_point = Converter.convert(0, width, 1);
            styleAttr.height_point = Converter.convert(0, height, 1);
        }

        // position absolute/relative
        if (extraAttri.isPositionAbsolute()) {
            styleAttr.position = "absolute";
        }

        bounds = WriteVmlUtil.getBounds(shape);

        // location: plain units for child shapes, points otherwise
        float left = (float) bounds.getX();
        float top = (float) bounds.getY();
        if (isChild) {
            styleAttr.left = (int) left;
            styleAttr.top = (int) top;
        } else {
            styleAttr.margin_left = Converter.convert(0, left, 1);
            styleAttr.margin_top = Converter.convert(0, top, 1);
        }

        // horizontal position
        switch (positionFormat.getPosHorz()) {
            case 0:
                styleAttr.mso_position_horizontal = "absolute";
                break;
            case 1:
                styleAttr.mso_position_horizontal = "left";
                break;
            case 2:
                styleAttr.mso_position_horizontal = "center";
                break;
            case 3:
                styleAttr.mso_position_horizontal = "right";
                break;
            case 4:
                styleAttr.mso_position_horizontal = "inside";
                break;
            case 5:
                styleAttr.mso_position_horizontal = "outside";
                break;
        }

        // vertical position
        switch (positionFormat.getPosVert()) {
            case 0:
                styleAttr.mso_position_vertical = "absolute";
                break;
            case 1:
                styleAttr.mso_position_vertical = "top";
                break;
            case 2:
                styleAttr.mso_position_vertical = "center";
                break;
            case 3:
                styleAttr.mso_position_vertical = "bottom";
                break;
            case 4:
                styleAttr.mso_position_vertical = "inside";
                break;
            case 5:
                styleAttr.mso_position_vertical = "outside";
                break;
        }

        // horizontal position relative
        switch (positionFormat.getPosHorzRelative()) {
            case 0:
                styleAttr.mso_position_horizontal_relative = "margin";
                break;
            case 1:
                styleAttr.mso_position_horizontal_relative = "page";
                break;
            case 3:
                styleAttr.mso_position_horizontal_relative = "char";
                break;
        }

        // vertical position relative
        switch (positionFormat.getPosVertRelative()) {
            case 0:
                styleAttr.mso_position_vertical_relative = "margin";
                break;
            case 1:
                styleAttr.mso_position_vertical_relative = "page";
                break;
            case 3:
                styleAttr.mso_position_vertical_relative = "line";
                break;
        }
        
        // z-index
        if(extraAttri.isBelowText()) {
            styleAttr.z_index = -1;
        } else {
            styleAttr.z_index = shape.getContainer().getShapeList().indexOf(shape) + 1;
        }
        
        // word-wrap
        if (textFormat.getWrapMode() != -1 && textFormat.getWrapMode() == 2) {
            styleAttr.mso_wrap_style = "none";
        }
    }
}
