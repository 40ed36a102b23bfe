/*
 * Writes a cxnLst element by walking the model's connection sites and exporting each one as a cxn
 * child in iteration order.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTConnectionSite;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTConnectionSiteList;

import java.io.Writer;
import java.util.Iterator;

/**
 * a:cxnLst
 */
public final class DrawingMLCTConnectionSiteListExporter
		extends DrawingMLComplexTypeTagExporter<DrawingMLCTConnectionSiteList> {

	public DrawingMLCTConnectionSiteListExporter(DrawingMLCTConnectionSiteList object, String namespace) {
		// The tag name is fixed here, so callers such as the custom-geometry exporter pass only
		// the model and the namespace.
		super("cxnLst", object, namespace);
	}

	/* (non-Javadoc)
	 * @see com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLTagExporter#exportElements(java.io.Writer)
	 */
	@Override
	protected final void exportElements(Writer writer) {
		// The iterator is used without a null check, so getCxns must return one; an empty iterator
		// writes no cxn children.
		Iterator<DrawingMLCTConnectionSite> it = object.getCxns();
		while(it.hasNext()){
			new DrawingMLCTConnectionSiteTagExporter(it.next(), getNamespace()).export(writer);
		}
	}
}
