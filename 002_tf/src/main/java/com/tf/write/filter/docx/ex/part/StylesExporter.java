/*
 * Writes the children of the styles part. First comes docDefaults, holding rPrDefault and
 * pPrDefault; then one w:style element for each entry in the document's style table. The
 * constructor takes the word document and its style table from the parent exporter.
 * exportExceptRoot then reads both and branches on the runtime subclass of each style, which
 * decides the type attribute and which property blocks follow. The actual property XML is produced
 * by the DocxW_*Exporter helpers. The enclosing w:styles element is named by getRootElement, and
 * initNamespaces binds its r and w prefixes.
 */
package com.tf.write.filter.docx.ex.part;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.constant.IStyleOverrideTypeValue;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.docx.ex.DocxDirectExporter;
import com.tf.write.filter.docx.ex.DocxExportException;
import com.tf.write.filter.docx.ex.XMLContentGenerator;
import com.tf.write.filter.docx.ex.xmlmodel.DocxW_pPrExporter;
import com.tf.write.filter.docx.ex.xmlmodel.DocxW_rPrExporter;
import com.tf.write.filter.docx.ex.xmlmodel.DocxW_styleExporter;
import com.tf.write.filter.docx.ex.xmlmodel.DocxW_tblPrExporter;
import com.tf.write.filter.docx.ex.xmlmodel.DocxW_tcPrExporter;
import com.tf.write.filter.docx.ex.xmlmodel.DocxW_trPrExporter;
import com.tf.write.filter.docx.types.ST_StyleType;
import com.tf.write.filter.xmlmodel.w.StyleCharacter;
import com.tf.write.filter.xmlmodel.w.StyleList;
import com.tf.write.filter.xmlmodel.w.StyleParagraph;
import com.tf.write.filter.xmlmodel.w.StyleTable;
import com.tf.write.filter.xmlmodel.w.W_pPr;
import com.tf.write.filter.xmlmodel.w.W_rPr;
import com.tf.write.filter.xmlmodel.w.W_style;
import com.tf.write.filter.xmlmodel.w.W_styles;
import com.tf.write.filter.xmlmodel.w.W_tblPr;
import com.tf.write.filter.xmlmodel.w.W_tblStylePr;
import com.tf.write.filter.xmlmodel.w.W_tcPr;
import com.tf.write.filter.xmlmodel.w.W_trPr;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;

import java.io.IOException;

/**
 * Exporter for /word/styles.xml.
 *
 */
public final class StylesExporter extends PartExporter implements XMLContentGenerator {
	
    /**
     * Set once in the constructor from the parent's word document; exportExceptRoot reads defaults
     * through doc and iterates styles.
     */
    private W_wordDocument doc;
    private W_styles styles;
    
    /**
     * Constructor.
     * @param parent parent exporter.
     */
    public StylesExporter(DocxDirectExporter parent) {
    	
		super(parent);
		
		doc = parent.wordDocument;
		styles = doc._styles;
    }
    
    /**
     * {@inheritDoc}
     */
	public final String getRootElement() {
		return "w:styles";
	}

    /**
     * {@inheritDoc}
     */
	public final void exportExceptRoot(SimpleXmlSerializer serializer) throws DocxExportException, InvalidFormatException, IllegalArgumentException, IllegalStateException, IOException {
        // Local alias for the inherited parent exporter. Only the paragraph-property exporter
        // takes it as an argument.
        DocxDirectExporter exporter = docxDirectExporter;
        
		// doc default
		serializer.writeStartElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "docDefaults");
		
		    // default doc rPr
			serializer.writeStartElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPrDefault");
			
				// If a document-wide default run-property set exists, it is written in full.
				// Otherwise an rPr holding only the font table's default fonts is emitted, so
				// rPrDefault still contains an rPr element.
				W_rPr defaultRPr = doc._styles._defaultDocRpr;
				if (defaultRPr != null) {
					DocxW_rPrExporter.exportDocx(serializer, defaultRPr, doc);
				} else {
					serializer.writeStartElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr");
					
					DocxW_rPrExporter.exportW_rFonts(serializer, exporter.wordDocument._fonts._defaultFonts);
					
					serializer.writeEndElement();
				}
			
			serializer.writeEndElement();
			
			// default doc pPr
			serializer.writeStartElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPrDefault");
			
				// Without a default paragraph-property set, an empty pPr start/end pair is written
				// so that pPrDefault is not childless.
				W_pPr defaultPPr = doc._styles._defaultDocPpr;
				if (defaultPPr != null) {
					DocxW_pPrExporter.exportDocx(exporter, serializer, defaultPPr, doc);
				} else {
					serializer.writeStartElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPr");
					serializer.writeEndElement();
				}
		
			serializer.writeEndElement();
			
		// Closes docDefaults before the style loop starts, so the defaults always come before
		// every w:style in the output.
		serializer.writeEndElement();
		
		// styles
		for (int i = 0, styleCount = styles.__styleCount; i < styleCount; i++) {
		    // Styles are fetched by index from 0 to __styleCount minus one; the count is read
		    // once, before the loop begins.
		    W_style style = styles.getStyle(i);
		    
		    W_wordDocument document = doc;
		    
		    // Each style opens its own element, and the matching close at the bottom of the loop
		    // body runs whatever the style's type.
		    serializer.writeStartElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "style");
		    
		    // The instanceof chain checks four subclasses in turn. A style matching none of them
		    // still produces a w:style element, but with no type attribute and no children.
		    if (style instanceof StyleParagraph) {
		        // The type attribute is written straight after the start tag and before
		        // exportGeneralStyleProperties adds child content, because attributes belong to
		        // the still-open start tag.
		        StyleParagraph paraStyle = (StyleParagraph) style;
		        
		        // w:type
		        serializer.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "type", ST_StyleType.paragraph.toString());
		        
		        // General properties
		        DocxW_styleExporter.exportGeneralStyleProperties(serializer, paraStyle);
		        
		        // <pPr>
		        W_pPr pPr = paraStyle._pPr;
		        // Child order in the output follows the order of these calls (pPr, then rPr). A
		        // null property set is simply left out.
		        if (pPr != null) {
		            DocxW_pPrExporter.exportDocx(exporter, serializer, pPr, document);
		        }
		        
		        // <rPr>
		        W_rPr rPr = paraStyle._rPr;
		        if (rPr != null) {
		            DocxW_rPrExporter.exportDocx(serializer, rPr, document);
		        }
		        
		    } else if (style instanceof StyleCharacter) {
		        StyleCharacter charStyle = (StyleCharacter) style;
		        
		        // w:type
		        serializer.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "type", ST_StyleType.character.toString());
		        
		        // General properties
		        DocxW_styleExporter.exportGeneralStyleProperties(serializer, charStyle);
		        
		        // <rPr>
		        W_rPr rPr = charStyle._rPr;
		        if (rPr != null) {
		            DocxW_rPrExporter.exportDocx(serializer, rPr, document);
		        }
		        
		    } else if (style instanceof StyleTable) {
		        // Table styles carry pPr, rPr, tblPr, trPr and tcPr in that order, followed by any
		        // conditional-formatting overrides.
		        StyleTable tableStyle = (StyleTable) style;
		        
		        // w:type
		        serializer.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "type", ST_StyleType.table.toString());
		        
		        // General properties
		        DocxW_styleExporter.exportGeneralStyleProperties(serializer, tableStyle);
		        
		        // <pPr>
		        W_pPr pPr = tableStyle._pPr;
		        if (pPr != null) {
		            DocxW_pPrExporter.exportDocx(exporter, serializer, pPr, document);
		        }
		        
		        // <rPr>
		        W_rPr rPr = tableStyle._rPr;
		        if (rPr != null) {
		            DocxW_rPrExporter.exportDocx(serializer, rPr, document);
		        }
		        
		        // <tblPr>
		        W_tblPr tblPr = tableStyle._tblPr;
		        if (tblPr != null) {
		            DocxW_tblPrExporter.exportDocx(serializer, tblPr, document);
		        }
		        
		        // <trPr>
		        W_trPr trPr = tableStyle._trPr;
		        if (trPr != null) {
		            DocxW_trPrExporter.exportDocx(serializer, trPr, document);
		        }
		        
		        // <tcPr>
		        W_tcPr tcPr = tableStyle._tcPr;
		        if (tcPr != null) {
		            DocxW_tcPrExporter.exportDocx(serializer, tcPr, document);
		        }
		        
		        // <tblStylePr>
		        for (int j = 0; j < IStyleOverrideTypeValue.VAL_NAMES.length; j++) {
		            W_tblStylePr tblStylePr = tableStyle.get_tblStylePr(j);
		            if (tblStylePr != null) {
		                // The type attribute indexes VAL_NAMES with the override's own get_type(),
		                // not with the slot j. If slot 2 held an override of type 5, the attribute
		                // would be VAL_NAMES[5].
		                serializer.writeStartElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblStylePr");
		                
		                // w:type
		                serializer.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "type", IStyleOverrideTypeValue.VAL_NAMES[tblStylePr.get_type()]);
		                
		                // <pPr>
		                pPr = tblStylePr.get_pPr();
		                if (pPr != null) {
		                    DocxW_pPrExporter.exportDocx(exporter, serializer, pPr, document);
		                }
		                
		                // <rPr>
		                rPr = tblStylePr.get_rPr();
		                if (rPr != null) {
		                    DocxW_rPrExporter.exportDocx(serializer, rPr, document);
		                }
		                
		                // <tblPr>
		                tblPr = tblStylePr.get_tblPr();
		                if (tblPr != null) {
		                    DocxW_tblPrExporter.exportDocx(serializer, tblPr, document);
		                }
		                
		                // <trPr>
		                trPr = tblStylePr.get_trPr();
		                if (trPr != null) {
		                    DocxW_trPrExporter.exportDocx(serializer, trPr, document);
		                }
		                
		                // <tcPr>
		                tcPr = tblStylePr.get_tcPr();
		                if (tcPr != null) {
		                    DocxW_tcPrExporter.exportDocx(serializer, tcPr, document);
		                }
		                
		                // The close sits inside the non-null branch, so every tblStylePr that was
		                // opened is closed before the next slot is checked.
		                serializer.writeEndElement();   // tblStylePr
		            }
		        }
		        
		    } else if (style instanceof StyleList) {
		        StyleList listStyle = (StyleList) style;
		        
		        // List styles are written with the numbering type and carry only a pPr block, with
		        // no rPr.
		        serializer.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "type", ST_StyleType.numbering.toString());
		        
		        // General properties
		        DocxW_styleExporter.exportGeneralStyleProperties(serializer, listStyle);
		        
		        // <pPr>
		        W_pPr pPr = listStyle._pPr;
		        if (pPr != null) {
		            DocxW_pPrExporter.exportDocx(exporter, serializer, pPr, document);
		        }
		    }
		    
		    serializer.writeEndElement();
		}
	}
	
    /**
     * {@inheritDoc}
     */
	public final void initNamespaces(SimpleXmlSerializer serializer) throws IllegalArgumentException, IllegalStateException, IOException {
		// Binds the r and w prefixes. Every element written in this class uses the
		// wordprocessingml URI, which comes out under w.
		serializer.setPrefix("r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
		serializer.setPrefix("w", "http://schemas.openxmlformats.org/wordprocessingml/2006/main");
	}
}
