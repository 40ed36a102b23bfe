/*
 * Reads an extra colour scheme list. The outer handler gives each extraClrScheme child a nested
 * handler and appends its result to the model's list. The nested handler reads a clrScheme through
 * the colour scheme handler and a clrMap through the colour mapping handler into a
 * scheme-and-mapping pair. Results flow upward through notifyElementEnd, where each parent
 * collects the finished object of its child.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorMapping;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorScheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorSchemeAndMapping;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorSchemeList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

/**
 * CT_ColorSchemeList (extraClrSchemeLst): each extraClrScheme with its colour scheme and its
 * colour mapping.
 */
public final class DrawingMLCTColorSchemeListTagHandler extends DrawingMLTagHandler<DrawingMLCTColorSchemeList> {

	public DrawingMLCTColorSchemeListTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public final void start(String qName, Attributes attributes) {
		super.start(qName, attributes);
		object = new DrawingMLCTColorSchemeList();
	}

	@Override
	public final DrawingMLTagHandler getNewHandler(String qName) {
		DrawingMLTagHandler handler = null;
		// There is no read flag here: every extraClrScheme gets its own handler, so the list can
		// hold any number of schemes.
		if (qName.compareTo("extraClrScheme") == 0) {
			handler = new ColorSchemeAndMappingTagHandler(context);
			handler.setParent(this);
		}
		return handler;
	}

	@Override
	public final void notifyElementEnd(String qName, DrawingMLTagHandler handler) {
		if (qName.compareTo("extraClrScheme") == 0) {
			// Schemes are appended in document order; the cast matches the nested handler created
			// for this name.
			object.extraClrSchemes.add((DrawingMLCTColorSchemeAndMapping) handler.getObject());
		}
		// The base class is notified after the scheme has been collected.
		super.notifyElementEnd(qName, handler);
	}

	/**
	 * CT_ColorSchemeAndMapping: a clrScheme and an optional clrMap.
	 */
	private static final class ColorSchemeAndMappingTagHandler extends DrawingMLTagHandler<DrawingMLCTColorSchemeAndMapping> {

		ColorSchemeAndMappingTagHandler(DrawingMLImportContext context) {
			super(context);
		}

		@Override
		public final void start(String qName, Attributes attributes) {
			super.start(qName, attributes);
			object = new DrawingMLCTColorSchemeAndMapping();
		}

		@Override
		public final DrawingMLTagHandler getNewHandler(String qName) {
			DrawingMLTagHandler handler = null;
			// Unlike the colour mapping handler, this handler keeps no read flags, so a repeated
			// clrScheme or clrMap replaces the one stored earlier.
			if (qName.compareTo("clrScheme") == 0) {
				handler = new DrawingMLCTColorSchemeTagHandler(context);
				handler.setParent(this);
			} else if (qName.compareTo("clrMap") == 0) {
				handler = new DrawingMLCTColorMappingTagHandler(context);
				handler.setParent(this);
			}
			return handler;
		}

		@Override
		public final void notifyElementEnd(String qName, DrawingMLTagHandler handler) {
			// When no clrMap child appears, clrMap is never assigned here.
			if (qName.compareTo("clrScheme") == 0) {
				object.clrScheme = (DrawingMLCTColorScheme) handler.getObject();
			} else if (qName.compareTo("clrMap") == 0) {
				object.clrMap = (DrawingMLCTColorMapping) handler.getObject();
			}
			super.notifyElementEnd(qName, handler);
		}
	}
}
