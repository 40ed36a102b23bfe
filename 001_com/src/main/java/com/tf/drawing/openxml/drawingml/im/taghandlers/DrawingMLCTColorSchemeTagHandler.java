/*
 * Reads a clrScheme element into a colour scheme model. start takes the name, and getNewHandler
 * gives the extension list and each theme colour child a handler of its own. notifyElementEnd
 * stores every finished child in the field that shares its tag name. Colour children are matched
 * against a fixed list of names, so any other tag gets no handler.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorScheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

/**
 * CT_ColorScheme (clrScheme): its name and the twelve theme colours, each read as a CT_Color.
 */
public final class DrawingMLCTColorSchemeTagHandler extends DrawingMLTagHandler<DrawingMLCTColorScheme> {

	/**
	 * The twelve tag names accepted as colour children. They must stay in step with the branches
	 * of notifyElementEnd, which assign each name to its field.
	 */
	private static final String[] COLOR_NAMES = { "dk1", "lt1", "dk2", "lt2", "accent1", "accent2", "accent3",
			"accent4", "accent5", "accent6", "hlink", "folHlink" };

	public DrawingMLCTColorSchemeTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public final void start(String qName, Attributes attributes) {
		super.start(qName, attributes);

		object = new DrawingMLCTColorScheme();
		if (attributes.getValue("name") != null) {
			object.name = attributes.getValue("name");
		}
	}

	@Override
	public final DrawingMLTagHandler getNewHandler(String qName) {
		DrawingMLTagHandler handler = null;
		if (qName.compareTo("extLst") == 0) {
			handler = new DrawingMLCTOfficeArtExtensionListTagHandler(context);
			handler.setParent(this);
		} else {
			// A linear search over the twelve names. For example, qName accent3 matches the
			// seventh entry and gets a colour handler, while an unknown tag leaves handler null.
			for (String name : COLOR_NAMES) {
				if (name.compareTo(qName) == 0) {
					handler = new DrawingMLCTColorTagHandler(context);
					handler.setParent(this);
					break;
				}
			}
		}
		return handler;
	}

	@Override
	public final void notifyElementEnd(String qName, DrawingMLTagHandler handler) {
		// The child's object is read once and cast in each branch. getNewHandler creates colour
		// handlers for exactly these names and an extension list handler for extLst.
		Object child = handler.getObject();
		if (qName.compareTo("extLst") == 0) {
			object.extLst = (DrawingMLCTOfficeArtExtensionList) child;
		} else if (qName.compareTo("dk1") == 0) {
			object.dk1 = (DrawingMLCTColor) child;
		} else if (qName.compareTo("lt1") == 0) {
			object.lt1 = (DrawingMLCTColor) child;
		} else if (qName.compareTo("dk2") == 0) {
			object.dk2 = (DrawingMLCTColor) child;
		} else if (qName.compareTo("lt2") == 0) {
			object.lt2 = (DrawingMLCTColor) child;
		} else if (qName.compareTo("accent1") == 0) {
			object.accent1 = (DrawingMLCTColor) child;
		} else if (qName.compareTo("accent2") == 0) {
			object.accent2 = (DrawingMLCTColor) child;
		} else if (qName.compareTo("accent3") == 0) {
			object.accent3 = (DrawingMLCTColor) child;
		} else if (qName.compareTo("accent4") == 0) {
			object.accent4 = (DrawingMLCTColor) child;
		} else if (qName.compareTo("accent5") == 0) {
			object.accent5 = (DrawingMLCTColor) child;
		} else if (qName.compareTo("accent6") == 0) {
			object.accent6 = (DrawingMLCTColor) child;
		} else if (qName.compareTo("hlink") == 0) {
			object.hlink = (DrawingMLCTColor) child;
		} else if (qName.compareTo("folHlink") == 0) {
			object.folHlink = (DrawingMLCTColor) child;
		}
		// The base class is notified after the field is set, for every child, including one that
		// no branch matches.
		super.notifyElementEnd(qName, handler);
	}
}
