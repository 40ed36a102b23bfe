/*
 * Builds a VML oval for the word-processing export. The constructor captures the client element
 * data, applies the shared style attributes without adjustment, and sets the src of the image
 * data, fill and stroke from the shape's picture indexes when they exist. It supplies no client
 * attributes of its own, and its client element text is the wrap, anchor lock and textbox data.
 */
package com.tf.write.filter.drawing.exporter.model;

import com.tf.drawing.IShape;
import com.tf.drawing.vml.model.ImageData;
import com.tf.drawing.vml.model.Stroke;
import com.tf.drawing.vml.model.VmlConvertUtil;
import com.tf.drawing.vml.model.VmlOval;

public class WriteVmlOval extends VmlOval {

    private WriteClientElement clientElement;

    public WriteVmlOval(IShape shape) {
        super(shape);

        clientElement = new WriteClientElement(shape);

        WriteStyleAttribute.initStyleAttribute(super.shape, getStyleAttr());
        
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
    protected final String getClientAttribute() {
        return null;
    }

    @Override
    protected final String getClientElement() {
        return this.clientElement.toVML();
    }
}
