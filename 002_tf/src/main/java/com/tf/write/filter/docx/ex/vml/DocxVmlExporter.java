/*
 * Specializes the Word VML exporter for docx: each shape factory method builds a docx shape
 * object, then adjustImage swaps its fill, stroke, shadow and image-data elements for Docx
 * wrappers and writes any referenced pictures through the package writer, storing the returned
 * relationship ids on the wrappers. For shapes carrying geometry text, getShape also appends a
 * textpath built from that text, escaped for an XML attribute.
 */
package com.tf.write.filter.docx.ex.vml;

import com.tf.common.imageutil.TFPicture;
import com.tf.drawing.GeoTextFormat;
import com.tf.drawing.IBlipStore;
import com.tf.drawing.IShape;
import com.tf.drawing.ShadowFormat;
import com.tf.drawing.vml.model.Fill;
import com.tf.drawing.vml.model.ImageData;
import com.tf.drawing.vml.model.Shadow;
import com.tf.drawing.vml.model.ShapeElement;
import com.tf.drawing.vml.model.Stroke;
import com.tf.drawing.vml.model.VmlConvertUtil;
import com.tf.drawing.vml.model.VmlShapeObject;
import com.tf.write.drawing.WordDrawingConstants;
import com.tf.write.filter.docx.ex.WritePackageWriter;
import com.tf.write.filter.drawing.exporter.WriteVmlExporter;

public final class DocxVmlExporter extends WriteVmlExporter {

	
	/**
	 * Writes pictures into the docx package and returns the relationship id used as r:id.
	 */
	private WritePackageWriter writePackageWriter;
	
	public DocxVmlExporter(IShape shape, WritePackageWriter writePackageWriter) {
		super(shape);
		this.writePackageWriter = writePackageWriter;
	}

	// Replaces image, fill, stroke and shadow elements with their docx variants, writing referenced images to the package
	private VmlShapeObject adjustImage(VmlShapeObject vmlShape, IShape shape) {
		// The blip store is fetched before the try block, so a failure here is not caught and
		// propagates to the caller.
		IBlipStore blipStore = shape.getContainer().getDrawingGroupContainer().getBlipStore();
		
		try {
			ShapeElement[] orgShapeElements = vmlShape.getShapeElements();
			// A new array of the same length keeps element order; elements of other types are
			// copied unchanged.
			ShapeElement[] newShapeElements = new ShapeElement[orgShapeElements.length];
			for(int i = 0; i < orgShapeElements.length; ++i){
				ShapeElement shapeElement = orgShapeElements[i];
				if(shapeElement instanceof ImageData){
					DocxImageData imageData = new DocxImageData((ImageData)shapeElement);
					
					imageData.title = (String) shape.getAdditionalProperty(WordDrawingConstants.IMAGEDATA_TITLE);
					
					int imgIndex = VmlConvertUtil.getShapeImageIdx(shape);
					
					// An index of -1 means the shape has no image for this element, and no picture
					// is written.
					if(imgIndex != -1){
						TFPicture image = blipStore.getImage(imgIndex);
						imageData.rId = writePackageWriter.writeImage(image);
					}
					
					newShapeElements[i] = imageData;
				} else if(shapeElement instanceof Fill) {
					DocxFill fill = new DocxFill((Fill)shapeElement);
					int imgIndex = VmlConvertUtil.getFillImageIdx(shape);
					
					if(imgIndex != -1){
						TFPicture image = blipStore.getImage(imgIndex);
						fill.setImageId(writePackageWriter.writeImage(image));
					}
					newShapeElements[i] = fill;
				} else if(shapeElement instanceof Stroke) {
					DocxStroke stroke = new DocxStroke((Stroke)shapeElement);
					int imgIndex = VmlConvertUtil.getLineImageIdx(shape);
					
					if(imgIndex != -1){
						TFPicture image = blipStore.getImage(imgIndex);
						stroke.imageId = writePackageWriter.writeImage(image);
					}
					newShapeElements[i] = stroke;
				} else if(shapeElement instanceof Shadow) {
					DocxShadow shadow = new DocxShadow((Shadow)shapeElement);
					// Only a shadow value set on the shape itself enables the on attribute.
					if(shape.getShadowFormat().getOwnValue(ShadowFormat.SHADOW) != null) {
						shadow.validate();
					}
					newShapeElements[i] = shadow;
				} else {
					newShapeElements[i] = shapeElement;
				}
			}
			
			// Replacement happens only after the whole loop succeeds; on any exception the stack
			// trace is printed and the shape keeps its original elements.
			vmlShape.setShapeElements(newShapeElements);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vmlShape;
	}
	
	protected final VmlShapeObject getLine(IShape shape){
		return adjustImage(new DocxWriteVmlLine(shape), shape);
	}
	
	protected final VmlShapeObject getRect(IShape shape){
		return adjustImage(new DocxWriteVmlRect(shape), shape);
	}
	
	protected final VmlShapeObject getRoundRect(IShape shape){
		return adjustImage(new DocxWriteVmlRoundRect(shape), shape);
	}
	
	protected final VmlShapeObject getOval(IShape shape){
		return adjustImage(new DocxWriteVmlOval(shape), shape);
	}
	
	protected final VmlShapeObject getShape(IShape shape) {
		VmlShapeObject vmlShape = new DocxWriteVmlShape(shape);
		// The return value is not needed because adjustImage modifies and returns the same object.
		adjustImage(vmlShape, shape);
		
		// shape types 136..175 carry geometry text and get a textpath element
		if (shape.getShapeType() >= 136 && shape.getShapeType() <= 175) {

			DocxTextpath textpath = new DocxTextpath();

			GeoTextFormat textFormat = shape.getGeoTextFormat();

			textpath.fontFamily = textFormat.getFont();

			String text = textFormat.getString();
			StringBuffer sb = new StringBuffer();

			// Control characters below 0x20 other than LF and CR become underscores, XML special
			// characters become entities and 0xFFFE is dropped; "A<B" followed by a tab gives
			// "A&lt;B_".
			for (int i = 0; i < text.length(); i++) {
				char c = text.charAt(i);

				if (c < 0x20 && c != 0x0A && c != 0x0D) {
					sb.append("_");
					continue;
				}



				if (c == '<') {
					sb.append("&lt;");
					continue;
				}

				if (c == '>') {
					sb.append("&gt;");
					continue;
				}

				if (c == '&') {
					sb.append("&amp;");
					continue;
				}

				if (c == '"') {
					sb.append("&quot;");
					continue;
				}

				if (c == (char) 0xfffe) {
					continue;
				}


				sb.append(c);
			}

			// Line feeds are then turned into character references so they survive inside the
			// attribute; CR is left as is.
			textpath.text = sb.toString().replaceAll("\n", "&#xA;");
			
			textpath.size = textFormat.getSize();
			textpath.bold = textFormat.isBold();
			textpath.italic = textFormat.isItalic();
			textpath.sameHeight = textFormat.isSameHeight();
			textpath.vertical = textFormat.isVertical();

			textpath.textKern = textFormat.isKerned();

			vmlShape.addShapeElement(textpath);
		}
		
		return vmlShape;
	}
	
	
}
