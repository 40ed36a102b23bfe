/*
 * Picks the renderer class for column, bar and line charts from the 3D flag and, for columns and
 * bars, from the optional shape record.
 */
package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.doc.rec.ExtraRec;
import com.tf.cvchart.view.ctrl.GroupOfElements;

/**
 * Renderer를 생성한다.<br>
 *
 *
 */
public final class RenderFactory {

	/**
	 * Column, Bar 차트의 Renderer를 생성한다.<br>
	 */
	public static Renderer newColumnBarChartRender(GroupOfElements element, ExtraRec _3dRec, boolean _3d) {
		
		Renderer renderer;
		
		if( _3dRec == null ) {
			if( _3d ) {
				renderer = new Bar3DRenderer(element);
			} else {
				renderer = new BarRenderer(element);
			}
		}
		else {
			// In 3D, type 0 gives a cylinder when circular and a box otherwise, type 1 gives a
			// cone or a pyramid, and any other type gives a box. 2D charts always get the flat bar
			// renderer, with or without the record.
			byte bse_type = _3dRec.getType();
			boolean bseIsCircular = _3dRec.isCircular();
			if( _3d ) {
				// 0: 육면체, 1: 피라미드
				if( bse_type == 0 ){
					if( bseIsCircular ) {
						renderer = new Cylinder3DRenderer(element);
					} else {
						renderer = new Bar3DRenderer(element);
					}
				} else if (bse_type == 1 ){
					if( bseIsCircular ) {
						renderer = new Cone3DRenderer(element);
					} else {
						renderer = new Pyramid3DRenderer(element);
					}
				} else {
					renderer = new Bar3DRenderer(element);
				}
			} else {
				renderer = new BarRenderer(element);
			}
		}
		
		return renderer;
	}

	/**
	 * Line 차트의 Renderer를 생성한다.<br>
	 */
	public static Renderer newLineChartRender(GroupOfElements element, boolean _3d) {
		if (_3d) {
			 return new Line3DRenderer(element);
		} else {
			 return new LineRenderer(element);
		}
	}
}
