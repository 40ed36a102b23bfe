/*
 * Acts as the root of the XML document model. It owns the document properties, custom properties,
 * fonts, lists, styles, document preferences and body, plus an optional OLE data part and
 * background picture. Callers fill these parts through the public fields, addStyle and
 * add_section, then call exportXML(SimpleXmlSerializer). That call writes every part, in a fixed
 * order, inside one w:wordDocument element and passes this instance to each child's export. In
 * debug builds it then checks the binary-data table for entries that no export marked as
 * referenced.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;
import com.tf.write.filter.xmlmodel.ListManager;
import com.tf.write.filter.xmlmodel.o.O_CustomDocumentProperties;
import com.tf.write.filter.xmlmodel.o.O_DocumentProperties;
import com.tf.write.filter.xmlmodel.vml.IBgPict;
import com.tf.write.filter.xmlmodel.vml.SBinMgr;
import com.tf.write.filter.xmlmodel.vml.W_binData;
import com.tf.write.filter.xmlmodel.vml.W_docOleData;
import com.tf.write.filter.xmlmodel.wx.WX_sect;

import java.io.IOException;
import java.util.Enumeration;

public final class W_wordDocument implements IXMLExporter {

	public O_DocumentProperties _oDocumentProperties;

	public O_CustomDocumentProperties _oCustomDocumentProperties;

	/** * w:docPr (document Preference) element */
	public W_docPr _docPr;

	/** * w:body element */
	public W_body _body;

	/** * w:fonts (document fonts) element */
	public W_fonts _fonts;

	/** * w:lists (document lists) element */
	public W_lists _lists;

	/** * w:styles (document styles) element */
	public W_styles _styles;
	
	// OLE image data (*.bin)
	private W_docOleData _docOleData;
	private IBgPict      _bgPict;
	
	private SBinMgr _binMgr;
	
	public String _baseURL;

	public String _imageFolderName;
	
	public String _htmlTargetDir;
	
	public W_wordDocument() {		
		_docPr = new W_docPr();
		_body = new W_body();
		_fonts = new W_fonts();
		_lists = new W_lists();
		_styles = new W_styles();
		
		_oDocumentProperties = new O_DocumentProperties();
		_oCustomDocumentProperties = new O_CustomDocumentProperties();
		
		_bgPict = null;
		_docOleData = null;
		
		_binMgr = new SBinMgr();
		
		_baseURL = null;
		_imageFolderName = null;
		_htmlTargetDir = null;
		
		_area = -1;
		_listPrSet = null;
	}

	/**
	 * Registers a style under its id and appends the id to the index list at position
	 * __styleCount, then bumps the count, so the index list keeps insertion order. A style flagged
	 * as default also becomes the default for its _type and replaces any earlier default of that
	 * type.
	 */
	public final void addStyle(W_style s) {
		W_styles styles = _styles;
		// register the style only once per style id
		if (styles.__tbl.get(s.get_styleId()) == null) {
			styles.__indexTbl.add(styles.__styleCount, s.get_styleId());
			styles.__styleCount++;
			styles.__tbl.put(s.get_styleId(), s);
			if (s.is_default() != null && s.is_default()) {
				styles.__default.put(new Integer(s._type), s);
			}
		}
	}
		
	public final void add_section(WX_sect sect) {
		_body.add_section(sect);
	}

	public final W_docPr get_docPr() {
		return _docPr;
	}

	public final W_styles get_styles() {
		return _styles;
	}

	/**
	 * Warning:
	 * This method is never used.
	 * @see {@link #exportXML(SimpleXmlSerializer)}
	 */
	public final void exportXML(W_wordDocument document, SimpleXmlSerializer ser) throws IOException, InvalidFormatException {
		if(Debug.DEBUG) Debug.ASSERT(false, "not used");
	}
	
	/**
	 * Writes the complete document, from document start to document end. The children go in this
	 * order: properties, custom properties, fonts, lists, styles, optional OLE data, optional
	 * background picture, preferences, then the body.
	 */
	public final void exportXML(SimpleXmlSerializer ser) throws IOException, InvalidFormatException {
		ser.writeStartDocument();

		// The processing instruction is left out when Debug.NOPROGID is set.
		if (!Debug.NOPROGID) ser.writeProcessingInstruction ("mso-application progid=\"Word.Document\"");
		// The prefixes are declared before the root element is started.
		ser.writeNamespace ("w", "http://schemas.microsoft.com/office/word/2003/wordml");
		ser.writeNamespace ("v", "urn:schemas-microsoft-com:vml");
		ser.writeNamespace ("w10", "urn:schemas-microsoft-com:office:word");
		ser.writeNamespace ("sl", "http://schemas.microsoft.com/schemaLibrary/2003/core");
		ser.writeNamespace ("aml", "http://schemas.microsoft.com/aml/2001/core");
		ser.writeNamespace ("wx", "http://schemas.microsoft.com/office/word/2003/auxHint");
		ser.writeNamespace ("o", "urn:schemas-microsoft-com:office:office");
		ser.writeNamespace ("dt", "uuid:C2F41010-65B3-11d1-A29F-00AA00C14882");

		ser.writeStartElement("w:wordDocument");

		_oDocumentProperties.exportXML(this, ser);
		_oCustomDocumentProperties.exportXML (this, ser);
		
		_fonts.exportXML (this, ser);
		_lists.exportXML (this, ser);
		_styles.exportXML(this, ser);
		
		// w:docOleData
		if(_docOleData != null) {
			_docOleData.exportXML(this, ser);
		}
		
		// w:bgPict
		if(_bgPict != null) {
			_bgPict.exportXML(this, ser);
		}
		
		_docPr.exportXML(this, ser);
		
		_body.exportXML (this, ser);

		ser.writeEndElement ();
		
		// This debug-only check runs after the root closes. It walks the binary-data table and
		// asserts that each entry was marked as referenced during export, stopping at the first
		// entry that was not.
		if (Debug.DEBUG){
			boolean ok = true;
			Enumeration items = _binMgr.__bintbl.keys ();
			while (items.hasMoreElements ()){
				W_binData b = (W_binData) _binMgr.__bintbl.get ((String) items.nextElement ());
				if (b._referenced == false){
					ok = false;
					break;
				}
				if (Debug.DEBUG) Debug.NOTIFY ("Binary Data "+b._name+" was referenced");
			}
			Debug.ASSERT (ok, "There is(are) binary data without referencing...");
		}

		ser.writeEndDocument();
	}

	public final O_CustomDocumentProperties get_oCustomDocumentProperties() {
		return _oCustomDocumentProperties;
	}

	public final W_fonts get_fonts() {
		return _fonts;
	}
	
	/**
	 * Package-private, set to -1 and null by the constructor.
	 */
	int _area ;	
	ListManager.ListPrSet _listPrSet;   
}
