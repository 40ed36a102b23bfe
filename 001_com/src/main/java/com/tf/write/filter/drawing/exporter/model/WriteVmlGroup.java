/*
 * Builds a VML group whose style comes from WriteStyleAttribute and whose coordinate space is then
 * derived from that style.
 */
package com.tf.write.filter.drawing.exporter.model;

import com.tf.drawing.IShape;
import com.tf.drawing.vml.model.VmlGroup;

import java.awt.Dimension;
import java.awt.Point;

public final class WriteVmlGroup extends VmlGroup {

    public WriteVmlGroup(IShape shape) {
        super(shape);
        
        WriteStyleAttribute.initStyleAttribute(super.shape, getStyleAttr());
        
        if (!super.shape.isChild()) {
            // 1 point = 20 twips
            getCoreAttrs()._coordOrigin = new Point((int) (getStyleAttr().margin_left * 20), (int) (getStyleAttr().margin_top * 20));
            int w = (int) getStyleAttr().width_point;
            int h = (int) getStyleAttr().height_point;
            w = w == 0 ? 100 : w;
            h = h == 0 ? 100 : h;
            getCoreAttrs()._coordSize = new Dimension(w * 20, h * 20);
        } else {
            // Child groups reuse their plain left, top, width and height directly as origin and
            // size.
            getCoreAttrs()._coordOrigin = new Point(getStyleAttr().left, getStyleAttr().top);
            getCoreAttrs()._coordSize = new Dimension(getStyleAttr().width, getStyleAttr().height);
        }
    }
}
