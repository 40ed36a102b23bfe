/*
 * Reads a camera element. start parses prst, fov and zoom into a new camera model. getNewHandler
 * hands the first rot child to a sphere coordinates handler, and notifyElementEnd stores that
 * handler's result as the camera's rotation.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTCamera;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSphereCoords;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFOVAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositivePercentage;

import org.xml.sax.Attributes;

/**
 * CT_Camera: the preset, field of view and zoom, and the rotation (rot).
 */
public final class DrawingMLCTCameraTagHandler extends DrawingMLTagHandler<DrawingMLCTCamera> {

	/**
	 * Set once the first rot child has been given a handler; later rot children get no handler, so
	 * only the first rotation is read.
	 */
	private boolean isReadRot = false;

	public DrawingMLCTCameraTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public final void start(String qName, Attributes attributes) {
		super.start(qName, attributes);

		object = new DrawingMLCTCamera();
		if (attributes.getValue("prst") != null) {
			object.prst = attributes.getValue("prst");
		}
		if (attributes.getValue("fov") != null) {
			// fov is a wrapper whose value is an angle parsed from the attribute text.
			object.fov = new DrawingMLSTFOVAngle();
			object.fov.value = DrawingMLSTAngle.createObjectFromString(attributes.getValue("fov"));
		}
		if (attributes.getValue("zoom") != null) {
			object.zoom = DrawingMLSTPositivePercentage.createObjectFromString(attributes.getValue("zoom"));
		}
	}

	@Override
	public final DrawingMLTagHandler getNewHandler(String qName) {
		DrawingMLTagHandler handler = null;
		// Any child name other than rot returns null.
		if (qName.compareTo("rot") == 0 && !isReadRot) {
			handler = new DrawingMLCTSphereCoordsTagHandler(context);
			handler.setParent(this);
			isReadRot = true;
		}
		return handler;
	}

	@Override
	public final void notifyElementEnd(String qName, DrawingMLTagHandler handler) {
		// The cast relies on getNewHandler having created a sphere coordinates handler for rot.
		if (qName.compareTo("rot") == 0) {
			object.rot = (DrawingMLCTSphereCoords) handler.getObject();
		}
	}
}
