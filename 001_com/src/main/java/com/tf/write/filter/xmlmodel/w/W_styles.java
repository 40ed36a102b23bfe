/*
 * Collects the document's styles and writes the w:styles block. Styles live in __tbl keyed by
 * styleId, while __indexTbl keeps the ids in export order, so getStyle(int) and exportXML go
 * through the list to reach the map. exportXML writes the built-in style name version, then
 * document defaults, latent styles and each style in list order, and closes w:styles at the end.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;
import com.tf.write.filter.xmlmodel.util.XMLFilterUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;

public final class W_styles implements IXMLExporter {

	public W_pPr _defaultDocPpr;
	public W_rPr _defaultDocRpr;

	Hashtable __tbl = new Hashtable();
	ArrayList __indexTbl = new ArrayList();
	Hashtable __default = new Hashtable(4); 
	/**
	 * Returned by getStyleCount and kept separate from the size of __indexTbl.
	 */
	public int __styleCount = 0;

	public W_latentStyles _latentStyles;

	private int _versionOfBuiltInStylenames = 4;

	public final W_style getStyle(String styleId) {
		return (W_style) __tbl.get(styleId);
	}

	public final W_style getStyle(int idx) {
		// An index outside the list throws IndexOutOfBoundsException, and an id missing from __tbl
		// gives null.
		String key = (String) __indexTbl.get(idx);
		return getStyle(key);		
	}

	public W_styles() {
		_latentStyles = new W_latentStyles();
	}

	public final int getStyleCount() {
		return __styleCount;
	}

	public final void exportXML(W_wordDocument wordDoc, SimpleXmlSerializer wt)
			throws InvalidFormatException, IOException {

		wt.writeStartElement("w:styles");

		wt.writeStartElement("w:versionOfBuiltInStylenames");
		wt.writeAttribute("w:val", Integer.toString(_versionOfBuiltInStylenames));
		wt.writeEndElement();

		//write doc defaults
		if(XMLFilterUtil.getMode() == 2 && (_defaultDocPpr != null || _defaultDocRpr != null)) {
			// w:docDefaults is written only in filter mode 2 and only when at least one default
			// exists; each present default gets its own wrapper element.
			wt.writeStartElement("w:docDefaults");
			if (_defaultDocPpr != null) {
				wt.writeStartElement("w:pPrDefault");
				_defaultDocPpr.exportXML(wordDoc, wt);
				wt.writeEndElement();
			}
			if (_defaultDocRpr != null) {
				wt.writeStartElement("w:rPrDefault");
				_defaultDocRpr.exportXML(wordDoc, wt);
				wt.writeEndElement();
			}
			wt.writeEndElement();
		}

		//write latent styles
		if (_latentStyles != null) 
			_latentStyles.exportXML(wordDoc, wt);

		//write each style
		for (int i = 0; i < __indexTbl.size(); i++) {
			W_style s = getStyle((String)__indexTbl.get(i));
			s.exportXML(wordDoc, wt);
		}

		wt.writeEndElement();
	}

}
