/*
 * Reads a geometry guide element's name and fmla attributes when the element starts. In picture
 * import mode it parses fmla into a DrawingMLGuide held in the formular field, with a typed
 * formula and its argument list. In any other mode it copies both attributes as raw strings onto a
 * DrawingMLCTGeomGuide model object.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.Argument;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLArgument;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLFormula;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLGuide;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGeomGuide;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import java.util.StringTokenizer;

import org.xml.sax.Attributes;

/**
 * CT_GeomGuide
 */
public final class DrawingMLCTGeomGuideTagHandler extends DrawingMLTagHandler<DrawingMLCTGeomGuide> {

	/**
	 * Filled only in picture mode and stays null otherwise; in picture mode this method sets no
	 * model object.
	 */
	DrawingMLGuide formular = null;

	public DrawingMLCTGeomGuideTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public final void start(String qname, Attributes attributes) {
		
		super.start(qname, attributes);
		
		if (context.type == DrawingMLImportContext.Type.PICTURE) {
			formular = new DrawingMLGuide();
			
			if (attributes.getValue("name") != null) {
				formular.name = attributes.getValue("name");
			}
			
			if (attributes.getValue("fmla") != null) {
				// The first token is the formula type, the rest are its arguments.
				StringTokenizer tokenizer = new StringTokenizer(attributes.getValue("fmla"));
				// There is one slot per argument. For an fmla of four space-separated tokens, the
				// first token is the type and the array gets length three, which is used only as
				// the loop count below.
				Argument[] arguments = new Argument[tokenizer.countTokens() - 1];
				DrawingMLFormula.Type type = DrawingMLFormula.Type.fromString(tokenizer.nextToken());
				DrawingMLFormula formula = null;
				// An unrecognized type token leaves formula null, and the remaining tokens are not
				// read.
				if (type != null) {
					formula = new DrawingMLFormula();
					formula.type = type;
					for (int i = 0; i < arguments.length; i++) {
						formula.arguments.add(DrawingMLArgument.fromString(tokenizer.nextToken()));
					}
				}
				formular.formula = formula;
			}
			
		} else {
			object = new DrawingMLCTGeomGuide();
			
			if (attributes.getValue("name") != null) {
				object.name = attributes.getValue("name");
			}
			
			if (attributes.getValue("fmla") != null) {
				object.fmla = attributes.getValue("fmla");
			}
		}
	}
}
