package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The CT_LightRig type of DrawingML.
 */
public class DrawingMLCTLightRig extends DrawingMLObject {
	/**
	 * dir and rig are plain strings; their values are not checked here.
	 */
	public String dir = null;
	public String rig = null;
	public DrawingMLCTSphereCoords rot = null;
}
