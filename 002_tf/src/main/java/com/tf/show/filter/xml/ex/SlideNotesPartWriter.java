/*
 * Writes one PresentationML notes part per call to writeSlideNotes, together with that part's
 * relationships part, for a slide whose relationships are passed in. SlidePartWriter creates one
 * instance lazily. It calls writeSlideNotes for each slide whose notes text for export is
 * non-null, before it writes that slide's own part and relationships, so the notes relationship
 * added to the slide's set is included. The inherited writeSlidePart is overridden to do nothing,
 * so this writer acts only through writeSlideNotes. A running index numbers the notes parts in
 * call order, and the static createSlideNotesPart builds the notes XML in memory.
 */
package com.tf.show.filter.xml.ex;

import com.tf.base.TFLog;
import com.tf.common.openxml.exceptions.DuplicatedPartException;
import com.tf.common.openxml.exceptions.DuplicatedRelationshipIdException;
import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.io.xml.XMLStreamWriterFactory;
import com.tf.show.doc.Notes;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.filter.xml.ex.relation.PartRelationships;
import com.tf.show.filter.xml.ex.relation.URISet;
import com.tf.show.filter.xml.im.PptxConstants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;

/**
 * A class for writing the Slide Notes Part.
 * 
 */
public final class SlideNotesPartWriter extends SlidePartWriter {

	/**
	 * Number used in the next notes part name; starts at 1 and rises by one after each successful
	 * writeSlideNotes call. Notes are only written for slides that have them, so it counts notes
	 * parts, not slides: if only slides 2 and 5 have notes, they get notesSlide1 and notesSlide2.
	 */
	private int index = 1;

	/**
	 * Constructor.
	 * 
	 * @param partWriter The writer to write a package for the .pptx package.
	 * @param pptWriter The writer to write the ppt/presentation.xml part.
	 * @param doc ShowDoc.
	 */
	public SlideNotesPartWriter(ShowPackageWriter partWriter, PptPartWriter pptWriter, ShowDoc doc) {
		// Only stores the collaborators in the inherited fields; currentSlideRels stays null until
		// the first writeSlideNotes call.
		super(partWriter, pptWriter, doc);
	}

	/*
	 * (non-Javadoc)
	 * @see com.tf.show.filter.xml.ex.SlidePartWriter#writeSlidePart()
	 */
	@Override
	public final void writeSlidePart() throws IOException, DuplicatedPartException,
			DuplicatedRelationshipIdException {
		// Do nothing.
	}

	/**
	 * Populates the Slide Notes Part and Relationship Part.
	 * 
	 * @param slide A Slide object.
	 * @param slideRel A PartRelationships object of the slide.
	 * @param slideURI an URI object that represents the OPC URI of the slide.
	 * @throws IOException An IO Exception occurs.
	 * @throws DuplicatedPartException A DuplicatedPartException occurs.
	 */
	public final void writeSlideNotes(Slide slide, PartRelationships slideRel, URI slideURI)
			throws IOException, DuplicatedPartException {

		// Creates the Slide Notes Relationship Part.
		URI notesRelPartUri = URISet.getPartRelationshipsURI(URISet.PATH_PPT_NotesSlides, "notesSlide"
				+ this.index);
		// currentSlideRels here is this instance's own field, separate from the one in the
		// SlidePartWriter that calls this method, so replacing it does not disturb the slide's
		// relationships, which arrive as slideRel.
		if (currentSlideRels != null) {
			currentSlideRels = null;
		}
		// A fresh set for each notes part keeps relationships from earlier notes parts out of this
		// one; its name matches notesPartURI, built below from the same index.
		currentSlideRels = new PartRelationships(notesRelPartUri);

		// Creates the Slide Notes Part's URI.
		URI notesPartURI = URISet.getPartURI(URISet.PATH_PPT_NotesSlides, "notesSlide" + this.index);

		// Creates the Slide Notes Part.
		currentSlideRels.addInternalRelationship(PptxConstants.TYPE_SLIDE, slideURI);
		// The notes XML is built fully before anything is written to the package, so a
		// serialization failure (rethrown as IllegalStateException) leaves neither the notes part
		// nor its relationships written and the index unchanged.
		byte[] body = createSlideNotesPart(slide.getNotes());
		packageWriter.writePart(notesPartURI, body, PptxConstants.CONTENT_NOTESSLIDE);

		// Populates the relationship of the slide part.
		slideRel.addInternalRelationship(PptxConstants.TYPE_NOTESSLIDE, notesPartURI);

		// Writes the notes relationships part, which holds the single link back to slideURI added
		// above; it must follow that addInternalRelationship call or the link would be missing.
		writeRelationship();
		// Incremented only after both parts are written, so after a thrown exception the next call
		// reuses the same name.
		index++;
	}

	/**
	 * Creats a Slide Notes Part.
	 * 
	 * @param notes A Notes object.
	 * @return A array of byte with the content of the Slide Notes Part.
	 */
	private static byte[] createSlideNotesPart(Notes notes) {
		// Output is buffered in memory and returned as bytes; the caller writes it as a package
		// part.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			SimpleXmlSerializer xmlWriter = XMLStreamWriterFactory.createXMLStreamWriter(out);
			xmlWriter.writeStartDocument();

			// Declares the drawingml, relationships and presentationml prefixes before the root
			// p:notes element, which is written with its prefix inline while later elements pass
			// the full namespace URI.
			xmlWriter.writeNamespace("a", "http://schemas.openxmlformats.org/drawingml/2006/main");
			xmlWriter.writeNamespace("r",
					"http://schemas.openxmlformats.org/officeDocument/2006/relationships");
			xmlWriter.writeNamespace("p", "http://schemas.openxmlformats.org/presentationml/2006/main");
			xmlWriter.writeStartElement("p:notes");

			// p:cSld
			xmlWriter.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "cSld");

			// p:spTree
			xmlWriter.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "spTree");

			// {p:nvGrpSpPr}
			xmlWriter.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "nvGrpSpPr");
			// Group shape id 1 with an empty name; the three shapes below use ids 2, 3 and 4, so
			// ids within the tree stay distinct.
			xmlWriter.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "cNvPr");
			xmlWriter.writeAttribute("id", "1");
			xmlWriter.writeAttribute("name", "");
			xmlWriter.writeEndElement();
			xmlWriter.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "cNvGrpSpPr");
			xmlWriter.writeEndElement();
			xmlWriter.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "nvPr");
			xmlWriter.writeEndElement();
			xmlWriter.writeEndElement();
			// p:grpSpPr
			xmlWriter.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "grpSpPr");
			// The group transform has zero offset and extent for both itself and its children; no
			// geometry is written for this part.
			xmlWriter.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", "xfrm");
			xmlWriter.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", "off");
			xmlWriter.writeAttribute("x", "0");
			xmlWriter.writeAttribute("y", "0");
			xmlWriter.writeEndElement();

			xmlWriter.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", "ext");
			xmlWriter.writeAttribute("cx", "0");
			xmlWriter.writeAttribute("cy", "0");
			xmlWriter.writeEndElement();

			xmlWriter.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", "chOff");
			xmlWriter.writeAttribute("x", "0");
			xmlWriter.writeAttribute("y", "0");
			xmlWriter.writeEndElement();

			xmlWriter.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", "chExt");
			xmlWriter.writeAttribute("cx", "0");
			xmlWriter.writeAttribute("cy", "0");
			xmlWriter.writeEndElement();

			xmlWriter.writeEndElement();
			xmlWriter.writeEndElement();

			// p:sp
			xmlWriter.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "sp");

			// p:nvSpPr
			xmlWriter.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "nvSpPr");

			// p:cNvPr
			xmlWriter.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "cNvPr");
			// First shape: the slide image placeholder (ph type sldImg), locked against grouping,
			// rotation and aspect change, with empty shape properties.
			xmlWriter.writeAttribute("id", "2");
			xmlWriter.writeAttribute("name", "Slide Image");
			xmlWriter.writeEndElement();

			// p:cNvSpPr
			xmlWriter.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "cNvSpPr");
			xmlWriter.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", "spLocks");
			xmlWriter.writeAttribute("noGrp", "1");
			xmlWriter.writeAttribute("noRot", "1");
			xmlWriter.writeAttribute("noChangeAspect", "1");
			xmlWriter.writeEndElement();
			xmlWriter.writeEndElement();

			// p:nvPr
			xmlWriter.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "nvPr");
			xmlWriter.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "ph");
			xmlWriter.writeAttribute("type", "sldImg");
			xmlWriter.writeEndElement();

			xmlWriter.writeEndElement(); // p:nvPr

			xmlWriter.writeEndElement(); // p:nvSpPr

			// p:spPr
			xmlWriter.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "spPr");
			xmlWriter.writeEndElement();

			xmlWriter.writeEndElement();

			// p:sp
			xmlWriter.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "sp");

			// p:nvSpPr
			xmlWriter.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "nvSpPr");

			// p:cNvPr
			xmlWriter.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "cNvPr");
			// Second shape: the body placeholder with idx 1 that carries the notes text as a
			// single run in a single paragraph.
			xmlWriter.writeAttribute("id", "3");
			xmlWriter.writeAttribute("name", "Note");
			xmlWriter.writeEndElement();

			// p:cNvSpPr
			xmlWriter.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "cNvSpPr");
			xmlWriter.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", "spLocks");
			xmlWriter.writeAttribute("noGrp", "1");
			xmlWriter.writeEndElement();
			xmlWriter.writeEndElement();

			// p:nvPr
			xmlWriter.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "nvPr");
			xmlWriter.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "ph");
			xmlWriter.writeAttribute("type", "body");
			xmlWriter.writeAttribute("idx", "1");
			xmlWriter.writeEndElement();

			xmlWriter.writeEndElement(); // p:nvPr

			xmlWriter.writeEndElement(); // p:nvSpPr

			// p:spPr
			xmlWriter.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "spPr");
			xmlWriter.writeEndElement();

			// p:txBody
			xmlWriter.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "txBody");

			// a:bodyPr
			xmlWriter.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", "bodyPr");
			xmlWriter.writeEndElement();

			// a:p
			xmlWriter.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", "p");

			// a:r
			xmlWriter.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", "r");

			// a:rPr
			xmlWriter.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", "rPr");
			// The run language is always en-US, whatever the text.
			xmlWriter.writeAttribute("lang", "en-US");
			xmlWriter.writeEndElement();

			// a:t
			xmlWriter.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", "t");
			String text = notes.getText();
			// A null or empty text still writes an empty a:t element, so the run structure is the
			// same for every notes part.
			if (text != null && (text.length() > 0)) {
				// Character code 11 (vertical tab) is not allowed in XML 1.0, so each one becomes
				// a newline; text "a", tab, "b" is written as "a", newline, "b". The one-character
				// pattern has no regex metacharacters, so replaceAll matches it literally.
				xmlWriter.writeCharacters(text.replaceAll(String.valueOf((char) 11), "\n"));
			}
			// end of a:t
			xmlWriter.writeEndElement();

			xmlWriter.writeEndElement(); // end of a:r
			xmlWriter.writeEndElement(); // end of a:p
			xmlWriter.writeEndElement(); // end of p:txBody
			xmlWriter.writeEndElement(); // end of p:sp

			xmlWriter.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "sp");
			xmlWriter.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "nvSpPr");

			// p:cNvPr
			xmlWriter.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "cNvPr");
			// Third shape: the slide number placeholder, quarter size with idx 10, whose paragraph
			// holds a slidenum field instead of literal text.
			xmlWriter.writeAttribute("id", "4");
			xmlWriter.writeAttribute("name", "Slide Number");
			xmlWriter.writeEndElement();

			// p:cNvSpPr
			xmlWriter.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "cNvSpPr");
			xmlWriter.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", "spLocks");
			xmlWriter.writeAttribute("noGrp", "1");
			xmlWriter.writeEndElement();
			xmlWriter.writeEndElement();

			// p:nvPr
			xmlWriter.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "nvPr");
			xmlWriter.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "ph");
			xmlWriter.writeAttribute("type", "sldNum");
			xmlWriter.writeAttribute("sz", "quarter");
			xmlWriter.writeAttribute("idx", "10");
			xmlWriter.writeEndElement();
			xmlWriter.writeEndElement();

			// end of p:nvSpPr
			xmlWriter.writeEndElement();

			xmlWriter.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "spPr");
			xmlWriter.writeEndElement();

			xmlWriter.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "txBody");
			xmlWriter.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", "bodyPr");
			xmlWriter.writeEndElement();

			xmlWriter.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", "p");
			xmlWriter.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", "fld");
			// The field id is a fixed string, so every notes part written here carries the same
			// one.
			xmlWriter.writeAttribute("id", "{3458DAA5-1DF4-4529-8F7C-A005A1B28302}");
			xmlWriter.writeAttribute("type", "slidenum");
			xmlWriter.writeEndElement();
			xmlWriter.writeEndElement();

			// end of p:txBody
			xmlWriter.writeEndElement();

			// end of p:sp
			xmlWriter.writeEndElement();

			// end of p:spTree
			xmlWriter.writeEndElement();

			// end of p:cSld
			xmlWriter.writeEndElement();

			// end of p:notes
			xmlWriter.writeEndElement();
			// Each writeStartElement above is matched by one writeEndElement, closing back to
			// p:notes before the document ends; adding an element means adding its end in the same
			// nesting order.
			xmlWriter.writeEndDocument();
		} catch (Exception e) {
			// The notes part is not written when serialization fails.
			TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
			// Any exception, including a NullPointerException when notes is null, is logged and
			// wrapped as the unchecked IllegalStateException, which writeSlideNotes does not
			// declare and passes on to its caller.
			throw new IllegalStateException(e.getMessage(), e);
		}
		// Reached only when serialization completed without an exception.
		return out.toByteArray();
	}
}
