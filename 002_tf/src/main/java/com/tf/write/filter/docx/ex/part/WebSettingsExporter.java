/*
 * Writes the children of the web-settings part. Each element comes from a write_ method on the
 * document's W_docPr, called in a fixed sequence; that sequence sets the element order in the
 * output. The only element built here directly is doNotSaveAsSingleFile, which is written as an
 * empty element when the matching flag is set. The enclosing root is named by getRootElement, and
 * its r and w prefixes are bound by initNamespaces.
 */
package com.tf.write.filter.docx.ex.part;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.docx.ex.DocxDirectExporter;
import com.tf.write.filter.docx.ex.DocxExportException;
import com.tf.write.filter.docx.ex.XMLContentGenerator;
import com.tf.write.filter.xmlmodel.w.W_docPr;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;

import java.io.IOException;

/**
 * Exporter for /word/webSettings.xml.
 *
 */
public final class WebSettingsExporter extends PartExporter implements XMLContentGenerator {

    private W_wordDocument doc;
    private W_docPr docPr;
    
    /**
     * Constructor.
     * @param parent parent exporter.
     */
    public WebSettingsExporter(DocxDirectExporter parent) {
        super(parent);
        
        doc = parent.wordDocument;
        // Holds the docPr reference taken from the document at construction time; exportExceptRoot
        // uses this field rather than reading doc again.
        docPr = doc._docPr;
    }
    
    /**
     * {@inheritDoc}
     */
	public final String getRootElement() {
		return "w:webSettings";
	}
	
    /**
     * {@inheritDoc}
     */
	public final void initNamespaces(SimpleXmlSerializer serializer) throws IllegalArgumentException, IllegalStateException, IOException {
		serializer.setPrefix("r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
		serializer.setPrefix("w", "http://schemas.openxmlformats.org/wordprocessingml/2006/main");
	}

    /**
     * {@inheritDoc}
     */
	public final void exportExceptRoot(SimpleXmlSerializer serializer) throws DocxExportException, InvalidFormatException, IOException {
        W_docPr docPr = this.docPr;
        
        docPr.write_optimizeForBrowser(serializer);
        
        docPr.write_relyOnVML(serializer);
        
        docPr.write_allowPNG(serializer);
        
        docPr.write_doNotRelyOnCSS(serializer);
        // Unlike its neighbours, this setting is not written by docPr itself: the flag is tested
        // here and a childless element is emitted only when it is true.
        if (docPr.is_doNotSaveWebPagesAsSingleFile()) {
            serializer.writeEmptyElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "doNotSaveAsSingleFile");
        }
        
        docPr.write_doNotOrganizeInFolder(serializer);
        
        docPr.write_doNotUseLongFileNames(serializer);
        
        docPr.write_pixelsPerInch(serializer);
        
        // The screen-size writer is the only one that also receives the word document.
        docPr.write_targetScreenSz(doc, serializer);
	}
}
