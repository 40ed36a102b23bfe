/*
 * Writes one WordprocessingML run (w:r) to the serializer. DocxW_rPrExporter writes the properties
 * first, then at most one content element chosen by the content's runtime type, then the break,
 * marker and note-reference children in a fixed sequence. Footnotes, endnotes and type-0
 * annotations are added to lists on the owning DocxDirectExporter's part exporters while their
 * reference elements are written. Reference ids therefore depend on how many notes that owner has
 * already collected.
 */
package com.tf.write.filter.docx.ex.xmlmodel;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.docx.ex.DocxDirectExporter;
import com.tf.write.filter.docx.ex.DocxExportException;
import com.tf.write.filter.docx.ex.part.CommentsExporter;
import com.tf.write.filter.docx.ex.part.EndnotesExporter;
import com.tf.write.filter.docx.ex.part.FootnotesExporter;
import com.tf.write.filter.docx.types.ST_BrClear;
import com.tf.write.filter.docx.types.ST_BrType;
import com.tf.write.filter.drawing.W_pict;
import com.tf.write.filter.xmlmodel.aml.AML_annotation;
import com.tf.write.filter.xmlmodel.util.XMLFilterUtil;
import com.tf.write.filter.xmlmodel.w.INote;
import com.tf.write.filter.xmlmodel.w.IRunContent;
import com.tf.write.filter.xmlmodel.w.W_delInstrText;
import com.tf.write.filter.xmlmodel.w.W_delText;
import com.tf.write.filter.xmlmodel.w.W_endnote;
import com.tf.write.filter.xmlmodel.w.W_fldChar;
import com.tf.write.filter.xmlmodel.w.W_footnote;
import com.tf.write.filter.xmlmodel.w.W_instrText2;
import com.tf.write.filter.xmlmodel.w.W_r;
import com.tf.write.filter.xmlmodel.w.W_sym;
import com.tf.write.filter.xmlmodel.w.W_t;
import com.tf.write.filter.xmlmodel.w.W_tab;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;

import java.io.IOException;

public final class DocxW_rExporter
{
	/**
	 * Emits the complete r element for obj; owner supplies the footnote, endnote and comment
	 * collectors, and wdd is passed through to the nested exporters.
	 */
	public static void exportDocx(final DocxDirectExporter owner, final SimpleXmlSerializer ser, final W_r obj,
			final W_wordDocument wdd) throws InvalidFormatException, DocxExportException, IllegalArgumentException,
			IllegalStateException, IOException
	{
		IRunContent content = obj.getContent();

		ser.writeStartElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "r");
		{// rPr
			// Properties are written before any content so that rPr is the first child of r; a
			// null or empty rPr writes nothing here.
			DocxW_rPrExporter.exportDocx(ser, obj.get_rPr(), wdd);
		}

		// content
		if (content != null) {
			// At most one content element is written; a content object that matches none of these
			// types produces no child element.
			if (content instanceof W_t) {
				String text = ((W_t) content).get_text();
				ser.writeStartElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "t");

				// Only a literal space at either end triggers the attribute; " a" or "a " gets
				// xml:space="preserve" so consumers keep the edge spaces, while "a b" does not.
				// The text must be non-null here.
				if (text.startsWith(" ") || text.endsWith(" ")) {
					ser.writeAttribute("xml:space", "preserve");
				}

				ser.writeCharacters(XMLFilterUtil.toXMLString(text));

				ser.writeEndElement();
			} else if (content instanceof W_tab) {
				ser.writeEmptyElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tab");
			} else if (content instanceof W_sym) {
				W_sym sym = (W_sym) content;
				// Symbols format themselves through their own exportXML, as field characters do
				// below.
				sym.exportXML(wdd, ser);
			} else if (content instanceof W_pict) {
				W_pict pict = (W_pict) content;
				// Pictures are delegated with the owner so the picture exporter can reach the
				// document-level exporters.
				DocxW_pictExporter.exportDocx(owner, ser, pict, wdd);
			} else if (content instanceof W_fldChar) {
				W_fldChar fldChar = (W_fldChar) content;
				fldChar.exportXML(wdd, ser);
			} else if (content instanceof W_instrText2) {
				W_instrText2 instrText = (W_instrText2) content;
				String text = instrText.get_instrText();
				// A null instruction string writes no element at all rather than an empty
				// instrText.
				if (text != null) {
					ser.writeStartElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "instrText");
					if (text.startsWith(" ") || text.endsWith(" ")) {
						ser.writeAttribute("xml:space", "preserve");
					}

					ser.writeCharacters(text);
					ser.writeEndElement();
				}
			} else if (content instanceof W_delInstrText) {
				W_delInstrText instrText = (W_delInstrText) content;
				String text = instrText.get_instrText();
				if (text != null) {
					ser.writeStartElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "delInstrText");
					if (text.startsWith(" ") || text.endsWith(" ")) {
						ser.writeAttribute("xml:space", "preserve");
					}
					ser.writeCharacters(text);
					ser.writeEndElement();
				}
			} else if (content instanceof INote) {
				// Notes held as run content write nothing; footnote and endnote references are
				// produced from get_footnote and get_endnote further down instead.
				if (Debug.DEBUG) {
					Debug.ASSERT(false, "W_r \ufffd\u063f\ufffd INote instance\ufffd\ufffd IRunContent\ufffd\ufffd \ufffd\ufffd\uec21\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd!!!", true);
				}
			} else if (content instanceof W_delText) {
				ser.writeStartElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "delText");
				ser.writeCharacters(((W_delText) content).get_text());
				ser.writeEndElement();
			} else if (content instanceof AML_annotation) {
				AML_annotation an = (AML_annotation) content;
				// Only type 0 annotations become comment references; any other type writes nothing
				// in the run.
				if (an._type == 0) {
					CommentsExporter exporter = owner.commentsExporter;
					if (Debug.DEBUG) {
						Debug.ASSERT(an._type == 0, "commens.xml \ufffd\ufffd\u01ae\ufffd\ufffd comment \u0178\ufffd\ufffd\ufffd\ufffd aml:annotation \ufffd\ufffd\u00fc\ufffd\ufffd \u00f3\ufffd\ufffd\ufffd\u0474\ufffd!!", true);
					}
					// Registering the annotation with the comments exporter keeps its body
					// available for the comments part.
					exporter.comments.add(an);

					ser.writeStartElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "commentReference");
					// The comment id comes from the annotation's own _id, unlike footnotes and
					// endnotes, whose ids are list positions.
					ser.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "id", an._id);
					ser.writeEndElement();
				}
			}
		} // end of if(content != null) {

		// intermediate break
		if (obj.get_br_type() != null) {
			ser.writeStartElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "br");

			// Break codes map as 0 column, 1 textWrapping, 2 page; an unknown code such as 5 falls
			// back to textWrapping, and in debug builds it also raises an assertion.
			int brType = obj.get_br_type();
			String type;
			switch (brType) {
				case 0:
					type = ST_BrType.column.toString();
					break;
				case 1:
					type = ST_BrType.textWrapping.toString();
					break;
				case 2:
					type = ST_BrType.page.toString();
					break;
				default:
					if (Debug.DEBUG) {
						Debug.ASSERT(false, "Invalid break type : " + brType, true);
					}
					type = ST_BrType.textWrapping.toString();
			}
			ser.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "type", type);

			// The clear attribute is written only when a clear value is present; without it the br
			// carries just its type.
			if (obj.get_br_clear() != null) {
				int brClear = obj.get_br_clear();
				String clear;
				switch (brClear) {
					case 0:
						clear = ST_BrClear.none.toString();
						break;
					case 1:
						clear = ST_BrClear.none.toString();
						break;
					case 2:
						clear = ST_BrClear.none.toString();
						break;
					case 3:
						clear = ST_BrClear.none.toString();
						break;
					default:
						if (Debug.DEBUG) {
							Debug.ASSERT(false, "Invalid break clear : " + brClear, true);
						}
						clear = ST_BrClear.none.toString();
				}
				ser.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "clear", clear);
			}

			ser.writeEndElement();
		}

		// intermediate cr
		if (obj.is_cr()) {
			ser.writeEmptyElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "cr");
		}

		// intermediate pgNum
		if (obj.get_pgNum() != null) {
			ser.writeEmptyElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pgNum");
		}

		// intermediate softHypen
		if (obj.get_softHyphen() != null) {
			ser.writeEmptyElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "softHyphen");
		}

		// intermediate noBreakHypen
		if (obj.get_noBreakHyphen() != null) {
			ser.writeEmptyElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "noBreakHyphen");
		}

		W_footnote fn = obj.get_footnote();
		if (fn != null) {
			ser.writeStartElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "footnoteReference");

			FootnotesExporter exporter = owner.footnotesExporter;
			exporter.footnotes.add(fn);
			// The id is the footnote's index after adding it: the first footnote collected by this
			// owner gets "0", the third gets "2". Ids therefore follow the order in which runs are
			// exported.
			ser.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "id", "" + (exporter.footnotes.size() - 1));

			ser.writeEndElement();
		}

		W_endnote en = obj.get_endnote();
		if (en != null) {
			ser.writeStartElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "endnoteReference");
			EndnotesExporter exporter = owner.endnotesExporter;
			exporter.endnotes.add(en);
			// Endnotes use the same index scheme with their own list, so a footnote and an endnote
			// can both carry id "0".
			ser.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "id", "" + (exporter.endnotes.size() - 1));
			ser.writeEndElement();
		}

		// The Boolean is tested for null first so that an unset flag writes nothing instead of
		// failing on unboxing.
		if (obj.get_footnoteRef() != null && obj.get_footnoteRef()) {
			ser.writeEmptyElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "footnoteRef");
		}

		if (obj.get_endnoteRef() != null && obj.get_endnoteRef()) {
			ser.writeEmptyElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "endnoteRef");
		}

		// Closes the r element opened at the start; every branch above closes what it opens, so
		// nesting stays balanced.
		ser.writeEndElement(); // r end
	}
}
