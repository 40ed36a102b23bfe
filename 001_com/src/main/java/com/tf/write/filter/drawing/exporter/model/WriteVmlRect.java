/*
 * Builds the VML rectangle for a shape with Word additions: a client-data element made from the
 * same shape, extra style attributes, an allowincell flag and image source names. The constructor
 * does all the work after the base rectangle is built. getClientElement later serializes the
 * client element, and getClientAttribute contributes nothing.
 */
package com.tf.write.filter.drawing.exporter.model;

import com.tf.drawing.IShape;
import com.tf.drawing.vml.model.ImageData;
import com.tf.drawing.vml.model.Stroke;
import com.tf.drawing.vml.model.VmlConvertUtil;
import com.tf.drawing.vml.model.VmlRect;
import com.tf.write.drawing.ExtraFormat;
import com.tf.write.drawing.PositionFormat;
import com.tf.write.drawing.WordDrawingConstants;

public class WriteVmlRect extends VmlRect {

	/** clientData attribute를 담고 있는 element */
	private WriteClientElement clientElement;

	public WriteVmlRect(IShape shape) {
		super(shape);
		clientElement = new WriteClientElement(shape);

		// StyleAttribute관련 추가 정보
		WriteStyleAttribute.initStyleAttribute(this.shape, getStyleAttr());

		// word에서 사용하는 확장 정보.
		ExtraFormat extFormat = (ExtraFormat) this.shape.get(WordDrawingConstants.EXTRA_ATTRI);

		if(extFormat == null) {
			extFormat = new ExtraFormat();
		}

		// A wrap type of 0 leaves allowincell untouched. Otherwise a missing or constant
		// PositionFormat is replaced by a new one, so its default flag is used.
		if(extFormat.getWrapType() != 0){
			PositionFormat posFmt = (PositionFormat) this.shape.get(WordDrawingConstants.MSO_POSITION);
			if(posFmt == null || posFmt.isConstant()){
				posFmt = new PositionFormat();
			}
			super.setAllowincell(posFmt.isAllowincell());
		}

		int idx = VmlConvertUtil.getShapeImageIdx(this.shape);
		if(idx != -1){
			ImageData imgData = super.getImageData();
			if(imgData != null){
				imgData._src = WriteVmlUtil.getImageSrcName(idx);
			}
		}

		idx = VmlConvertUtil.getFillImageIdx(this.shape);
		if(idx != -1){
			super.getFill().setSrc(WriteVmlUtil.getImageSrcName(idx));
		}

		idx = VmlConvertUtil.getLineImageIdx(this.shape);
		if(idx != -1){
			Stroke stroke = super.getStroke();
			if(stroke != null){
				stroke.setSrc(WriteVmlUtil.getImageSrcName(idx));
			}
		}
	}

	@Override
	protected final String getClientAttribute(){
		return null;
	}

	@Override
	protected final String getClientElement() {
		return clientElement.toVML();
	}
}
