/*
 * Writes one WordprocessingML paragraph from a W_p model. It opens the "p" element in the main
 * namespace and hands the paragraph properties to DocxW_pPrExporter. It then walks the run-level
 * children in model order and dispatches each one by its runtime type. Runs go to DocxW_rExporter.
 * Hyperlinks are written here, and their child runs are exported recursively. Annotations go to
 * exportAml_annotation, which emits comment or bookmark markers or tracked-change wrappers. Every
 * element opened here is closed before return, so the caller's serializer is left at the same
 * nesting depth.
 */
package com.tf.write.filter.docx.ex.xmlmodel;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.docx.ex.DocxDirectExporter;
import com.tf.write.filter.docx.ex.DocxExportException;
import com.tf.write.filter.docx.types.ST_OnOff;
import com.tf.write.filter.xmlmodel.aml.AML_annotation;
import com.tf.write.filter.xmlmodel.aml.HRunContent;
import com.tf.write.filter.xmlmodel.w.HDate;
import com.tf.write.filter.xmlmodel.w.IRunLevelElement;
import com.tf.write.filter.xmlmodel.w.W_hlink;
import com.tf.write.filter.xmlmodel.w.W_p;
import com.tf.write.filter.xmlmodel.w.W_pPr;
import com.tf.write.filter.xmlmodel.w.W_r;
import com.tf.write.filter.xmlmodel.w.W_sectPr;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;

import java.io.IOException;

public final class DocxW_pExporter {

	/**
	 * Overload for paragraphs that carry no section break: it passes a null sectPr, so properties
	 * are written only when the paragraph has its own pPr.
	 */
	public static void exportDocx(DocxDirectExporter parent, SimpleXmlSerializer serializer, W_p content, W_wordDocument wdoc) throws InvalidFormatException, DocxExportException, IllegalArgumentException, IllegalStateException, IOException {
		exportDocx(parent, serializer, content, wdoc, null);	
	}

	/**
	 * A non-null sectPr makes the properties exporter run even when the paragraph has no pPr, in
	 * which case that exporter receives a null pPr alongside the section properties.
	 */
	public static void exportDocx(DocxDirectExporter parent, SimpleXmlSerializer serializer, W_p content, W_wordDocument wdoc, W_sectPr sectPr) throws InvalidFormatException, DocxExportException, IllegalArgumentException, IllegalStateException, IOException {
		final String ns = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
		
		serializer.writeStartElement(ns, "p");
		
		final W_pPr pPr = content.get_pPr();
		// Properties are written before any run because WordprocessingML requires pPr to be the
		// first child of p.
		if( pPr!=null || sectPr!=null ) {
			DocxW_pPrExporter.exportDocx(parent, serializer, pPr, wdoc, sectPr);
		}
		
		// A paragraph with no run-level children still produces an empty p element.
		int runEltLength = content.countOfRun();
		for(int i=0; i<runEltLength; i++) {
			IRunLevelElement irle = content.getRunElt(i);
			exportRunElt(parent, serializer, irle, wdoc);
		}
		
		serializer.writeEndElement();
	}

	/**
	 * Elements that are not a W_r, W_hlink or AML_annotation fall through every branch and produce
	 * no output.
	 */
	private static void exportRunElt(DocxDirectExporter parent, SimpleXmlSerializer serializer, IRunLevelElement irle, W_wordDocument wdoc) throws InvalidFormatException, DocxExportException, IllegalArgumentException, IllegalStateException, IOException{
		final String ns = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
		
		if(irle instanceof W_r)
		{
			DocxW_rExporter.exportDocx(parent, serializer, (W_r)irle, wdoc);
		}
		else if(irle instanceof W_hlink)
		{
			W_hlink w_hlink = (W_hlink)irle;
			serializer.writeStartElement(ns, "hyperlink");
			String dest = w_hlink._dest;
			// The destination is registered with the package writer, and the returned relationship
			// id is what the hyperlink element references through r:id.
			String r_otId = parent.writePackageWriter.addHyperlink(dest, false);
			serializer.writeAttribute("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id", r_otId);
			if( w_hlink._target!=null ) {
				serializer.writeAttribute(ns, "tgtFrame", w_hlink._target);
			}
			if( w_hlink._screenTip!=null ) {
				serializer.writeAttribute(ns, "tooltip", w_hlink._screenTip);
			}
			if( w_hlink._arbLocation!=null ) {
				serializer.writeAttribute(ns, "docLocation", w_hlink._arbLocation);
			}
			// Only the presence of _noHistory is tested; whatever it holds, the attribute is
			// always written as off.
			if( w_hlink._noHistory!=null ) {
				serializer.writeAttribute(ns, "history", ST_OnOff.off.toString());
			}			
			if( w_hlink._bookmark!=null ) {
				serializer.writeAttribute(ns, "anchor", w_hlink._bookmark);
			}
			int icount = w_hlink.getRunCount();
			for(int i=0; i<icount; i++)
			{
				// The children go back through exportRunElt, so runs, nested hyperlinks and
				// annotations inside a hyperlink are handled exactly as they are at paragraph
				// level.
				irle = w_hlink.getRunElt(i);
				exportRunElt(parent, serializer, irle, wdoc);
			}
			serializer.writeEndElement();
		}
		else if(irle instanceof AML_annotation)
		{
			exportAml_annotation(parent, serializer, (AML_annotation)irle, wdoc);
		}
		
	}

	/**
	 * _type selects the output. Types 1 to 4 produce empty marker elements carrying only an id
	 * (plus a name for bookmark starts). Types 6 and 7 wrap the annotation's child runs.
	 */
	public static void exportAml_annotation(DocxDirectExporter parent, SimpleXmlSerializer serializer, AML_annotation content, W_wordDocument wdoc) throws InvalidFormatException, DocxExportException, IllegalArgumentException, IllegalStateException, IOException{
		final String ns = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
		switch(content._type)
		{
			// comment range start
			case 1:
			{
				serializer.writeStartElement(ns, "commentRangeStart");
				// The same _id on a start marker and its matching end marker is what pairs the two
				// in the output.
				serializer.writeAttribute(ns, "id", content._id);
				serializer.writeEndElement();
				break;
			}
			// comment range end
			case 2:
			{
				serializer.writeStartElement(ns, "commentRangeEnd");
				serializer.writeAttribute(ns, "id", content._id);
				serializer.writeEndElement();
				break;
			}
			// bookmark start
			case 3:
			{
				serializer.writeStartElement(ns, "bookmarkStart");
				serializer.writeAttribute(ns, "id", content._id);
				serializer.writeAttribute(ns, "name", content._name);
				serializer.writeEndElement();
				break;
			}
			// bookmark end
			case 4:
			{
				serializer.writeStartElement(ns, "bookmarkEnd");
				serializer.writeAttribute(ns, "id", content._id);
				serializer.writeEndElement();
				break;
			}
			// tracked insertion
			case 6:
			{
				serializer.writeStartElement(ns, "ins");
				serializer.writeAttribute(ns, "id", content._id);
				String author = content.get_author();
				if (author != null) {
					serializer.writeAttribute(ns, "author", author);
				}
				final HDate ibm_createDate = content._createdate;
				if( ibm_createDate!=null ) {
					// The date text is whatever HDate's toString returns; no formatting is applied
					// here.
					serializer.writeAttribute(ns, "date", String.valueOf(ibm_createDate));
				}
				int size = 0;
				// A null content or a null run list yields an empty ins element. Children that are
				// annotations recurse, so nested markers or tracked changes are kept. Every other
				// child is cast to W_r.
				if (content.content!=null && ((HRunContent)content.content).runs != null)
				{
					size = ((HRunContent)content.content).runs.size();
					for(int i=0; i<size; i++)
					{
						if(((HRunContent)content.content).runs.elementAt(i) instanceof AML_annotation)
						{
							exportAml_annotation(parent, serializer, (AML_annotation)((HRunContent)content.content).runs.elementAt(i), wdoc);
						}
						else
						{
							DocxW_rExporter.exportDocx(parent, serializer, (W_r)((HRunContent)content.content).runs.elementAt(i), wdoc);
						}
					}
				}
				serializer.writeEndElement();
				break;
			}
			// tracked deletion
			case 7: {
				serializer.writeStartElement(ns, "del");
				serializer.writeAttribute(ns, "id", content._id);

                String author = content.get_author();
                if ( author!=null )
                    serializer.writeAttribute(ns, "author", author);

				final HDate ibm_createDate = content._createdate;
				if( ibm_createDate!=null ) {
					serializer.writeAttribute(ns, "date", String.valueOf(ibm_createDate));
				}
				int size = 0;
				// Child handling mirrors the insertion case: annotations recurse and everything
				// else is exported as a W_r.
				if (content.content!=null && ((HRunContent)content.content).runs != null)
				{
					size = ((HRunContent)content.content).runs.size();
					for(int i=0; i<size; i++)
					{
						if(((HRunContent)content.content).runs.elementAt(i) instanceof AML_annotation)
						{
							exportAml_annotation(parent, serializer, (AML_annotation)((HRunContent)content.content).runs.elementAt(i), wdoc);
						}
						else
						{
							DocxW_rExporter.exportDocx(parent, serializer, (W_r)((HRunContent)content.content).runs.elementAt(i), wdoc);
						}
					}
				}
				serializer.writeEndElement();
				break;
			}
			default :
			{
				// Any other type value, 5 included, writes no element; it is only reported through
				// Debug.NOT_YET, and the rest of the paragraph is still exported.
				Debug.NOT_YET("처리할 수 없는 aml:annotation type 입니다.");
			}
		}
	}
}
