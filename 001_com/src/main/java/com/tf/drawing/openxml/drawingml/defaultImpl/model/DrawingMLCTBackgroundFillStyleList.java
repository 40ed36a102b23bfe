/*
 * Collects background fill properties in insertion order. addEGFillProperties appends to the
 * public list, which starts empty and accepts duplicates and null.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;

/**
 * Background Fill Styl List Object.
 */
public final class DrawingMLCTBackgroundFillStyleList extends DrawingMLObject {
    public ArrayList<DrawingMLEGFillProperties> _EG_FillPropertiess = new ArrayList<DrawingMLEGFillProperties>();

    public final void addEGFillProperties(DrawingMLEGFillProperties object) {
        _EG_FillPropertiess.add(object);
    }
}
