/*
 * Writes the settings part by asking the document's W_docPr to write each setting in turn. The
 * W_docPr and the document are captured in the constructor. exportExceptRoot only fixes the order
 * in which the settings appear. Each write_ method decides for itself whether its element is
 * written.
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
 * Exporter of /word/settings.xml: the document settings that WordprocessingML 2003 and Office
 * Open XML write alike, in the order of the schema.
 */
public final class SettingsExporter extends PartExporter implements XMLContentGenerator {

    private final W_wordDocument doc;
    private final W_docPr docPr;

    public SettingsExporter(DocxDirectExporter parent) {
        super(parent);
        doc = parent.wordDocument;
        // The docPr is taken from the document once, at construction; exportExceptRoot uses it
        // without a null check.
        docPr = doc._docPr;
    }

	public final String getRootElement() {
		return "w:settings";
	}

	/**
	 * Only r and w are bound since the settings contain only w elements.
	 */
	public final void initNamespaces(SimpleXmlSerializer serializer) throws IllegalArgumentException, IllegalStateException, IOException {
		serializer.setPrefix("r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
		serializer.setPrefix("w", "http://schemas.openxmlformats.org/wordprocessingml/2006/main");
	}

	/**
	 * The sequence of calls is the sequence of elements in the output. A new setting has to be
	 * called at its place in the schema order, not appended at the end.
	 */
	public final void exportExceptRoot(SimpleXmlSerializer serializer) throws DocxExportException, InvalidFormatException, IOException {
        docPr.write_removePersonalInformation(serializer);
        docPr.write_displayBackgroundShape(serializer);
        docPr.write_embedTrueTypeFonts(serializer);
        docPr.write_saveSubsetFonts(serializer);
        docPr.write_mirrorMargins(serializer);
        docPr.write_alignBordersAndEdges(serializer);
        docPr.write_gutterAtTop(serializer);
        docPr.write_hideSpellingErrors(serializer);
        docPr.write_hideGrammaticalErrors(serializer);
        // This is the only call that also receives the whole document, besides the serializer.
        docPr.write_proofState(doc, serializer);
        docPr.write_trackRevisions(serializer);
        docPr.write_defaultTabStop(serializer);
        docPr.write_evenAndOddHeaders(serializer);
        docPr.write_bookFoldRevPrinting(serializer);
        docPr.write_bookFoldPrinting(serializer);
        docPr.write_bookFoldPrintingSheets(serializer);
        docPr.write_doNotShadeFormData(serializer);
	}
}
