/*
 * Writes a bare element with the given tag name and namespace prefix, building a new empty model
 * for each instance so callers need pass only the two names.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEmptyElement;

/**
 * @see DrawingMLCTEmptyElement
 */
public final class DrawingMLSingleEmptyTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTEmptyElement> {

	public DrawingMLSingleEmptyTagExporter(String tagName, String nsPrefix) {
		super(tagName, new DrawingMLCTEmptyElement(), nsPrefix, true);
	}
}
