/*
 * Holds a hyperlink's string attributes, boolean flags, relationship reference, embedded sound and
 * extension list; every field is public and starts null.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.im.taghandlers.base.ReferenceId;

/**
 * The CT_Hyperlink type of DrawingML.
 */
public class DrawingMLCTHyperlink extends DrawingMLObject {
	public String action = null;
	public Boolean endSnd = null;
	public DrawingMLCTOfficeArtExtensionList extLst = null;
	public Boolean highlightClick = null;
	public Boolean history = null;
	public String invalidUrl = null;
	public ReferenceId rid = null;
	/**
	 * The sound uses DrawingMLCTEmbeddedWAVAudioFile.
	 */
	public DrawingMLCTEmbeddedWAVAudioFile snd = null;
	public String tgtFrame = null;
	public String tooltip = null;
}
