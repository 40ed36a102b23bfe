/*
 * Writes a graphic element that declares the DrawingML main namespace for the given prefix and
 * wraps a single graphicData child. The nested data exporter writes a uri, which falls back to the
 * picture namespace when the model has none. It then walks the data's objects and writes only the
 * pictures, through the picture exporter.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGraphicalObject;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGraphicalObjectData;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPicture;

import java.io.Writer;
import java.util.Iterator;

/**
 * Writes a graphic and its graphicData; the data's pictures are written as pic elements.
 */
public final class DrawingMLCTGraphicalObjectTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTGraphicalObject> {

	private static final String PICTURE_URI = "http://schemas.openxmlformats.org/drawingml/2006/picture";

	public DrawingMLCTGraphicalObjectTagExporter(DrawingMLCTGraphicalObject object, String namespace) {
		super("graphic", object, namespace);
	}

	@Override
	protected final void exportAttributes(Writer writer) {
		// Declares the prefix on graphic itself. For example, with the namespace "a" the attribute
		// becomes xmlns:a, bound to the DrawingML main schema URI.
		exportAttribute(writer, "xmlns:" + getNamespace(), "http://schemas.openxmlformats.org/drawingml/2006/main");
	}

	@Override
	protected final void exportElements(Writer writer) {
		new GraphicalObjectDataTagExporter(object.getGraphicData(), getNamespace()).export(writer);
	}

	private static final class GraphicalObjectDataTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTGraphicalObjectData> {

		GraphicalObjectDataTagExporter(DrawingMLCTGraphicalObjectData object, String namespace) {
			super("graphicData", object, namespace);
		}

		@Override
		protected final void exportAttributes(Writer writer) {
			String uri = object.uri;
			if (uri == null) {
				// the data this package writes are pictures
				uri = PICTURE_URI;
			}
			exportAttribute(writer, "uri", uri);
		}

		@Override
		protected final void exportElements(Writer writer) {
			// Objects of any type other than a picture are passed over. The picture exporter is
			// built from the picture alone, without the namespace argument the other children
			// receive.
			for (Iterator<Object> it = object.getObject(); it.hasNext();) {
				Object data = it.next();
				if (data instanceof DrawingMLCTPicture) {
					new DrawingMLCTPictureTagExporter((DrawingMLCTPicture) data).export(writer);
				}
			}
		}
	}
}
