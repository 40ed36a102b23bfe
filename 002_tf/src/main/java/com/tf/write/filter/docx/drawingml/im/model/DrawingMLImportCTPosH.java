/*
 * Holds horizontal position data: an offset that starts at 0 and a PositionFormat made on the
 * first getPositionFormat call and reused afterwards.
 */
package com.tf.write.filter.docx.drawingml.im.model;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLObject;
import com.tf.write.drawing.PositionFormat;

public final class DrawingMLImportCTPosH extends DrawingMLObject  {

	private PositionFormat positionFormat = null;
	
	public int offset = 0;

	
	public final PositionFormat getPositionFormat() {
		if (positionFormat == null) {
			positionFormat = new PositionFormat();
		}
		return positionFormat;
	}
}
