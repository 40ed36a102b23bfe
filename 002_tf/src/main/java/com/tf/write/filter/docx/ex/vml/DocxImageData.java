/*
 * Serializes a VML image-data model into a v:imagedata element, adding the title and image
 * relationship id that DocxVmlExporter assigns to the package-private fields before calling toVml.
 * Each attribute is written only when its value differs from the default tested, and null is
 * returned when none was.
 */
package com.tf.write.filter.docx.ex.vml;

import com.tf.drawing.vml.model.ImageData;
import com.tf.drawing.vml.model.ShapeElement;
import com.tf.drawing.vml.model.VmlConvertUtil;
import com.tf.drawing.vml.parser.XML;

import java.awt.Color;

public final class DocxImageData implements ShapeElement {
	
	private ImageData imageData;
	
	/**
	 * Set by the exporter from the shape's image-data title property; may be null.
	 */
	String title;
	String rId;
	
	public DocxImageData(ImageData imageData) {
		this.imageData = imageData;
	}
	
	@Override
	public final String toString() {
		return "[DocxImageData:title="+title+",rId="+rId+"]"+imageData.toString();
	}
	
	public final String toVml() {
		ImageData imageData = this.imageData;
		StringBuilder sb = new StringBuilder();
		
		sb.append("<" + String.valueOf(XML.Tag.v_imagedata));
		
		String id = imageData._id;

		if (id!=null)
			sb.append(" id=\"" + id + "\"");
		
		if(title != null)
			sb.append(" o:title=\"" + title.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;") + "\"");
		
		if(rId != null)
			sb.append(" r:id=\"" + rId + "\"");
		
		double cropTop = imageData._cropTop;

		if (cropTop != 0.0) {
			// Crop edges are fractions scaled by 65536 and truncated by the int cast, so croptop
			// 0.25 becomes 16384f. Top and left default to 0, bottom and right to 1.
			sb.append(" croptop=\"" + (int) (cropTop * 65536) + "f\"");
		}
		
		double cropBottom = imageData._cropBottom;

		if (cropBottom != 1.0) {
			sb.append(" cropbottom=\"" + (int) (cropBottom * 65536) + "f\"");
		}

		double cropLeft = imageData._cropLeft;

		if (cropLeft != 0.0) {
			sb.append(" cropleft=\"" + (int) (cropLeft * 65536) + "f\"");
		}
		
		double cropRight = imageData._cropRight;

		if (cropRight != 1.0) {
			sb.append(" cropright=\"" + (int) (cropRight * 65536) + "f\"");
		}

		double gain = imageData._gain;

		// Gain and black level use -1 as the not-set marker, while gamma is written unscaled.
		if (gain != -1.0) {
			sb.append(" gain=\"" + (int) (gain * 65536) + "f\"");
		}

		double blackLevel = imageData._blackLevel;
		if (blackLevel != -1.0) {
			sb.append(" blacklevel=\"" + (int) (blackLevel * 65536) + "f\"");
		}

		double gamma = imageData._gamma;

		if (gamma != 1.0) {
			sb.append(" gamma=\"" + gamma + "\"");
		}

		Color chromakey = imageData._chromakey;

		if (chromakey != null) {
			sb.append(" chromakey=\"" + VmlConvertUtil.convertColor(chromakey) + "\"");
		}

		boolean grayScale = imageData._grayScale;

		if (grayScale) {
			sb.append(" grayscale=\"t\"");
		}

		boolean biLevel = imageData._biLevel;

		if (biLevel) {
			sb.append(" bilevel=\"t\"");
		}
	
		sb.append("/>");
		
		return sb.toString().equals("<" + String.valueOf(XML.Tag.v_imagedata) + "/>")? null:sb.toString();
	}
}
