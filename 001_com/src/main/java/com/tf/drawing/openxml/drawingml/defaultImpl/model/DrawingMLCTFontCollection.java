/*
 * Holds three single text-font fields, an extension list and an ordered list of supplemental
 * fonts; addFont fills that list and getFonts reads it.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The CT_FontCollection type of DrawingML.
 */
public class DrawingMLCTFontCollection extends DrawingMLObject {
	public DrawingMLCTTextFont cs = null;
	public DrawingMLCTTextFont ea = null;
	public DrawingMLCTOfficeArtExtensionList extLst = null;
	public DrawingMLCTTextFont latin = null;
	public ArrayList<DrawingMLCTSupplementalFont> fonts = new ArrayList<DrawingMLCTSupplementalFont>();

	public final void addFont(DrawingMLCTSupplementalFont object) {
		fonts.add(object);
	}

	/**
	 * Returns a live iterator, so adding fonts while iterating makes it throw
	 * ConcurrentModificationException.
	 */
	public Iterator<DrawingMLCTSupplementalFont> getFonts() {
		return fonts.iterator();
	}
}
