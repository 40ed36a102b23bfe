package com.tf.write.filter.drawing.exporter.model;

import com.tf.drawing.ChildBounds;
import com.tf.drawing.IShape;
import com.tf.drawing.RectangularBounds;

import java.awt.Rectangle;

/**
 * Vml export 를 위한 Util class
 */
public final class WriteVmlUtil {

	/**
	 * 이미지를 가리키는 이름 생성
	 */
	public static String getImageSrcName(int idx) {
		// The returned name is the same one WriteVml classes place in fill, stroke and image data
		// sources.
		return "wordml://" + idx;
	}

	/**
	 * getter
	 *
	 * @param shape - Shape object.
	 */
	public static Rectangle getBounds(IShape shape){
		// A child's bounds are relative to its container, so the parent's absolute bounds are
		// found first, recursively up to the top shape.
		if(shape.isChild()){
			Rectangle parentsBounds = getBounds((IShape)shape.getContainer());
			if(shape.getBounds() instanceof ChildBounds){
				return ((ChildBounds) shape.getBounds()).toRectangle(parentsBounds);
			}
		}

		// Top level shapes, and children whose bounds are not ChildBounds, must hold
		// RectangularBounds or this cast fails.
		return ((RectangularBounds) shape.getBounds()).toRectangle();
	}
}
