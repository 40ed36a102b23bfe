package com.tf.write.filter.drawing.exporter.model;

import com.tf.drawing.IShape;
import com.tf.drawing.vml.model.ImageData;
import com.tf.drawing.vml.model.Stroke;
import com.tf.drawing.vml.model.VmlConvertUtil;
import com.tf.drawing.vml.model.VmlRoundRect;

/**
 * Shape 를 VML 로 수출하도록 한다.
 */
public class WriteVmlRoundRect extends VmlRoundRect {

	/** clientData attribute를 담고 있는 element. */
	public final WriteClientElement clientElement;

	/**
	 * Creates a new RoundRectElement object.
	 *
	 * @param shape - Shape object.
	 */
	public WriteVmlRoundRect(IShape shape) {
		super(shape);
		clientElement = new WriteClientElement(shape);

		WriteStyleAttribute.initStyleAttribute(this.shape, getStyleAttr());

		// The shape, fill and line images are checked independently, and -1 means none. Image data
		// and stroke are skipped when they are null.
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

	/**
	 * getter
	 *
	 * @return client data element
	 */
	@Override
	protected final String getClientElement() {
	    return clientElement.toVML();
	}
}
