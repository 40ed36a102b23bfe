package com.tf.write.filter.drawing.exporter.model;

import com.tf.drawing.IShape;
import com.tf.drawing.vml.model.Fill;
import com.tf.drawing.vml.model.ImageData;
import com.tf.drawing.vml.model.Stroke;
import com.tf.drawing.vml.model.VmlConvertUtil;
import com.tf.drawing.vml.model.VmlShape;
import com.tf.write.drawing.ExtraFormat;
import com.tf.write.drawing.PositionFormat;
import com.tf.write.drawing.WordDrawingConstants;

/**
 * @see com.tf.drawing.vml.model.VmlShape
 */
public class WriteVmlShape extends VmlShape {

	/** 클라이언트 데이터 모델 */
	private WriteClientElement clientElement;

	/**
	 * Creates a new VmlShape.
	 *
	 * @param shape - 감싸고 있는 Shape
	 */
	public WriteVmlShape(IShape shape) {
		super(shape);
		clientElement = new WriteClientElement(shape);

		// StyleAttribute관련 추가 정보
		WriteStyleAttribute.initStyleAttribute(this.shape, getStyleAttr());

		// word에서 사용하는 확장 정보.
		ExtraFormat extFormat = (ExtraFormat) this.shape.get(WordDrawingConstants.EXTRA_ATTRI);

		if(extFormat == null){
			extFormat = new ExtraFormat();
		}

		// A missing ExtraFormat counts as wrap type 0, so neither position flag is set. A missing
		// or constant PositionFormat is swapped for a new one, giving its defaults.
		if(extFormat.getWrapType() != 0){
			PositionFormat posFmt = (PositionFormat) this.shape.get(WordDrawingConstants.MSO_POSITION);
			if(posFmt == null || posFmt.isConstant()){
				posFmt = new PositionFormat();
			}
			super.setAllowOverlap(posFmt.isAllowoverlap());
		}

		// word에서 사용하는 확장 정보.
		extFormat = (ExtraFormat) this.shape.get(WordDrawingConstants.EXTRA_ATTRI);

		if(extFormat == null){
			extFormat = new ExtraFormat();
		}

		// The lookup is repeated for allowincell under the same conditions as the overlap block,
		// so both flags are set together or not at all.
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

		// An index of -1 means the shape has no image of that kind, and a null fill or stroke is
		// left alone.
		idx = VmlConvertUtil.getFillImageIdx(this.shape);
		if(idx != -1){
			Fill fill = super.getFill();

			if(fill != null){
				fill.setSrc(WriteVmlUtil.getImageSrcName(idx));
			}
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
	protected final String getClientAttribute() {
		return null;
	}
	@Override
	protected final String getClientElement() {
		return clientElement.toVML();
	}

}
