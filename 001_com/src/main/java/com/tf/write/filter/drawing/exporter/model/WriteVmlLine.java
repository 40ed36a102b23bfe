/*
 * Builds a VML line for the word-processing export. The constructor applies the shared style, then
 * neutralizes position and size because a line is placed by its from and to points, taken from the
 * shape bounds. It also sets the src of the image data, fill and stroke from their picture
 * indexes. getClientAttribute renders the endpoints, and getClientElement renders the wrap, lock
 * and textbox data.
 */
package com.tf.write.filter.drawing.exporter.model;

import com.tf.drawing.IShape;
import com.tf.drawing.vml.model.ImageData;
import com.tf.drawing.vml.model.Stroke;
import com.tf.drawing.vml.model.StyleAttribute;
import com.tf.drawing.vml.model.VmlConvertUtil;
import com.tf.drawing.vml.model.VmlLine;
import com.tf.write.util.Converter;

import java.awt.Rectangle;

public class WriteVmlLine extends VmlLine {

    private WriteClientElement clientElement;

    public WriteVmlLine(IShape shape) {
        super(shape);

        this.clientElement = new WriteClientElement(shape);

        StyleAttribute styleAttr = getStyleAttr();

        WriteStyleAttribute.initStyleAttribute(super.shape, styleAttr);
        // Position and size from initStyleAttribute are overwritten: offsets are zeroed, plain
        // size is set to 100 and point size to 0, leaving placement to the endpoints.
        styleAttr.top = 0;
        styleAttr.left = 0;
        styleAttr.margin_top = 0;
        styleAttr.margin_left = 0;
        styleAttr.width = 100;
        styleAttr.height = 100;
        styleAttr.width_point = 0;
        styleAttr.height_point = 0;
        
        // set x, y
        Rectangle bounds = WriteVmlUtil.getBounds(super.shape);
        if (bounds != null) {
            float x = (float) bounds.getX();
            float y = (float) bounds.getY();
            float w = (float) bounds.getWidth();
            float h = (float) bounds.getHeight();
            // The endpoints span the bounds from top-left to bottom-right. Bounds at 10,20 sized
            // 30 by 40 give from 10,20 and to 40,60.
            _fromX = x;
            _fromY = y;
            _toX = x + w;
            _toY = y + h;
        }
        
        // set image index of shape
        int shapeImageIdx = VmlConvertUtil.getShapeImageIdx(super.shape);
        // An index of -1 means the shape has no such picture, and that src is left unset.
        if (shapeImageIdx != -1) {
            ImageData imageData = super.getImageData();
            if (imageData != null) {
                imageData._src = WriteVmlUtil.getImageSrcName(shapeImageIdx);
            }
        }
        
        // set image index of fill in vml shape
        int fillImageIdx = VmlConvertUtil.getFillImageIdx(super.shape);
        if (fillImageIdx != -1) {
            super.getFill().setSrc(WriteVmlUtil.getImageSrcName(fillImageIdx));
        }
        
        // set image index of line in vml shape
        int lineImageIdx = VmlConvertUtil.getLineImageIdx(super.shape);
        if (lineImageIdx != -1) {
            Stroke stroke = super.getStroke();
            if (stroke != null) {
                stroke.setSrc(WriteVmlUtil.getImageSrcName(lineImageIdx));
            }
        }
    }

    @Override
    public String toString() {
        return null;
    }
    
    protected final String getClientAttribute() {

      StringBuffer clientAttributeStr = new StringBuffer();

      // from, to
      if (shape.isChild()) {
          // Child lines write the stored coordinates unchanged. Other lines convert each
          // coordinate through Converter and append "pt".
          clientAttributeStr.append("from=\"" + _fromX + "," + _fromY + "\" ");
          clientAttributeStr.append("to=\"" + _toX + "," + _toY + "\"");
      } else {
          float fromX = _fromX, fromY = _fromY, toX = _toX, toY = _toY;
          fromX = Converter.convert(0, fromX, 1);
          fromY = Converter.convert(0, fromY, 1);
          toX = Converter.convert(0, toX, 1);
          toY = Converter.convert(0, toY, 1);

          clientAttributeStr.append("from=\"" + fromX + "pt," + fromY + "pt\" ");
          clientAttributeStr.append("to=\"" + toX + "pt," + toY + "pt\"");
      }

      return clientAttributeStr.toString();
    }

    @Override
    protected final String getClientElement() {
        return this.clientElement.toVML();
    }
}
