/*
 * Catch-all handler for DrawingML tags that have no dedicated handler. It logs each such tag at
 * trace level and returns itself for every nested tag, so the whole subtree is passed through this
 * one instance and nothing is built from it.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class DrawingMLCTTagGeneralHandler extends DrawingMLTagHandler {

	public DrawingMLCTTagGeneralHandler(DrawingMLImportContext context) {
		super(context);
	}
	
	@Override
	public final void start(String qname, Attributes attrs) {
		//handler 가 cxnSp, sp 등을 포함해서 많기때문에 임시로 로그를 남기자.
		TFLog.trace(
				TFLog.Category.CALC,
				new StringBuilder().append(qname)
						.append(" handler doesn't exist.").toString());
	}

	public final void end(String lName) {
	}

	@Override
	public final DrawingMLTagHandler getNewHandler(String qname) {
		return this;
	}
}
