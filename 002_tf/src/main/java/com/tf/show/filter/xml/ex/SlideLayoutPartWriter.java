/*
 * Writes every layout of one master as a slideLayoutN part, where N is the layout's 1-based
 * position in the document's whole layout list, not its position within the master. Each layout
 * gets a fresh relationship set that points back to its master. Its p:sldLayout XML is built in
 * memory and stored, and its URI is registered by slide ID. A layout relationship is added to the
 * master's set passed in, the layout's own relationships are written, and progress is reported.
 * SlideMasterPartWriter calls this before serializing the master, so the layout URIs already exist
 * when the master's layout ID list is built.
 */
package com.tf.show.filter.xml.ex;

import com.tf.common.openxml.exceptions.DuplicatedPartException;
import com.tf.common.openxml.exceptions.DuplicatedRelationshipIdException;
import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.io.xml.XMLStreamWriterFactory;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideLayoutType;
import com.tf.show.filter.xml.ex.relation.PartRelationships;
import com.tf.show.filter.xml.ex.relation.URISet;
import com.tf.show.filter.xml.im.PptxConstants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;

/**
 * Writes the slide-layout part.
 */
public final class SlideLayoutPartWriter extends SlidePartWriter {

	public SlideLayoutPartWriter(ShowPackageWriter packageWriter, PptPartWriter pptPartWriter, ShowDoc doc) {
		super(packageWriter, pptPartWriter, doc);
	}

	/**
	 * Writes the slide part.
	 * 
	 * @throws IOException
	 * @throws DuplicatedRelationshipIdException
	 * @throws DuplicatedPartException
	 */
	public final void writeSlidePart() throws IOException, DuplicatedPartException, DuplicatedRelationshipIdException {
	};

	/**
	 * Writes the Layout part.
	 * 
	 * @param master
	 *            Master object
	 * @param masterRels
	 *            master relation
	 * @param masterPartURI
	 *            master URI
	 * @throws IOException
	 * @throws DuplicatedRelationshipIdException
	 * @throws DuplicatedPartException
	 */
	public final void writeSlidePart(Master master, PartRelationships masterRels, URI masterPartURI)
			throws IOException, DuplicatedPartException, DuplicatedRelationshipIdException {

		// Only layout IDs belonging to this master are visited.
		ArrayList<Integer> layoutList = showDoc.getLayoutIdList(master);
		int layoutNo = 0;
		// Progress total: slides plus layouts plus masters.
		int lastFireCount = showDoc.getSlideCount() + showDoc.getLayoutCount() + showDoc.getMasterCount();

		// 1-based position of the master in the document.
		int masterNo = showDoc.getMasterList().indexOf(master) + 1;
		// layout part
		for (int i : layoutList) {
			Layout slide = showDoc.findLayout(i);

			// For example, the third layout in the document becomes slideLayout3, whichever master
			// it belongs to.
			layoutNo = showDoc.getLayoutList().indexOf(slide) + 1;

			URI partRelsURI = URISet.getPartRelationshipsURI(URISet.PATH_PPT_SlideLayouts, "slideLayout" + layoutNo);

			if (currentSlideRels != null) {
				currentSlideRels = null;
			}

			// The inherited currentSlideRels is replaced for each layout, so each layout part gets
			// its own relationship set.
			currentSlideRels = new PartRelationships(partRelsURI);

			URI rootPartURI = URISet.getPartURI(URISet.PATH_PPT_SlideLayouts, "slideLayout" + layoutNo);
			// The master relationship is added before any content is written.
			currentSlideRels.addInternalRelationship(PptxConstants.TYPE_SLIDEMASTER, masterPartURI);

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			SimpleXmlSerializer out = XMLStreamWriterFactory.createXMLStreamWriter(baos);
			out.writeStartDocument();
			out.writeNamespace("a", "http://schemas.openxmlformats.org/drawingml/2006/main");
			out.writeNamespace("r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
			out.writeNamespace("p", "http://schemas.openxmlformats.org/presentationml/2006/main");
			out.writeStartElement("p:sldLayout");

			SlideLayoutType t = ((Slide) slide).layoutType;
			// A DEFAULT layout is written as user-drawn with no type attribute; any other layout
			// writes its type value.
			if (t == SlideLayoutType.DEFAULT) {
				out.writeAttribute("userDrawn", "1");
			} else {
				out.writeAttribute("type", t.value());
			}

			// The attribute is written only to turn master shapes off; when it is absent, master
			// shapes are shown.
			if (!slide.useMasterObject()) {
				out.writeAttribute("showMasterSp", "0");
			}

			PptXWriterUtil.writeCsld(out, slide, this, currentSlideRels, false);

			PptXWriterUtil.writeColorMap(out, slide);

			out.writeEndElement(); // p:sldLayout
			out.writeEndDocument();

			byte[] slideBytes = baos.toByteArray();

			packageWriter.writePart(rootPartURI, slideBytes, PptxConstants.CONTENT_SLIDELAYOUT);
			// This registration is what lets the master's sldLayoutIdLst include the layout.
			packageWriter.addLayoutURI(slide.getSlideId(), rootPartURI);
			// Links the layout into the master's relationship set, which the master writer writes
			// after this method returns.
			masterRels.addInternalRelationship(PptxConstants.TYPE_SLIDELAYOUT, rootPartURI);
			super.writeRelationship();

			// For example, the layout at index 0 under master 1 reports 0 + 1 + 1 = 2.
			int currentFireCount = showDoc.getLayoutList().indexOf(slide) + masterNo + 1;
			pptPartWriter.fireFilterEvent(currentFireCount, lastFireCount);
		}
	}
}
