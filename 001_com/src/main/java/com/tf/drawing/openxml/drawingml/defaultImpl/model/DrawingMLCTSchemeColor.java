package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;
import java.util.Iterator;

/** CT_SchemeColor를 구현합니다. */
public class DrawingMLCTSchemeColor extends DrawingMLObject {
	/** CT_SchemeColor의 EG_ColorTransform 엘리먼트 입니다. */
	private ArrayList<DrawingMLEGColorTransform> _EG_ColorTransforms = new ArrayList<DrawingMLEGColorTransform>();
	/** CT_SchemeColor의 val 속성입니다. */
	public String val = null;
	
	/**
	 * @return the _EG_ColorTransforms
	 */
	public Iterator<DrawingMLEGColorTransform> getEGColorTransforms() {
		// The iterator works on the live list, so calling remove on it deletes transforms from
		// this color.
		return _EG_ColorTransforms.iterator();
	}
	
	/**
	 * _EG_ColorTransforms에 항목을 추가합니다.
	 */
	public final void addEGColorTransform(DrawingMLEGColorTransform colorTransform) {
		// Appends in call order without checking for null or duplicates.
		_EG_ColorTransforms.add(colorTransform);
	}
	
    /**
     * @return val
     */
    public String getVal() {
    	return val;
    }
}
