/*
 * Holds three public fields, all null until they are set directly by outside code; it defines no
 * behavior of its own.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.im.taghandlers.base.ReferenceEmbeded;

/**
 * The CT_EmbeddedWAVAudioFile type of DrawingML.
 */
public class DrawingMLCTEmbeddedWAVAudioFile extends DrawingMLObject {
	public Boolean builtIn = null;
	public String name = null;
	public ReferenceEmbeded rembed = null;
}
