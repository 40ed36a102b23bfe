/*
 * Holds a container's name and type, both null until set, together with its effects in a list that
 * starts empty.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;

/**
 * The CT_EffectContainer type of DrawingML.
 */
public class DrawingMLCTEffectContainer extends DrawingMLObject {
	public String name = null;
	public String type = null;
	public ArrayList<DrawingMLEGEffect> _EG_Effects = new ArrayList<DrawingMLEGEffect>();
}
