/*
 * Models an sRGB color as a hex value in val plus an ordered list of color transforms. The list is
 * private, so callers append through addEGColorTransform and read it back through
 * getEGColorTransforms.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTHexBinary3;

import java.util.ArrayList;
import java.util.Iterator;

/** CT_SRgbColor를 구현합니다. */
public class DrawingMLCTSRgbColor extends DrawingMLObject {

    /** CT_SRgbColor의 EG_ColorTransform 엘리먼트 입니다. */
    private ArrayList<DrawingMLEGColorTransform> _EG_ColorTransforms = new ArrayList<DrawingMLEGColorTransform>();
    /** CT_SRgbColor의 val 속성입니다. */
    public DrawingMLSTHexBinary3 val = null;

    /**
     * @return the _EG_ColorTransforms
     */
    public Iterator<DrawingMLEGColorTransform> getEGColorTransforms() {
        // The iterator is live over the list, so appending during iteration makes it throw
        // ConcurrentModificationException.
        return _EG_ColorTransforms.iterator();
    }
    
    /**
     * _EG_ColorTransforms에 항목을 추가합니다.
     */
    public final void addEGColorTransform(DrawingMLEGColorTransform colorTransform) {
    	_EG_ColorTransforms.add(colorTransform);
    }
    
    /**
     * @return val
     */
    public DrawingMLSTHexBinary3 getVal() {
    	return val;
    }
}
