/*
 * Writes each master of the document as a slideMasterN part, with N taken from the masterNo
 * counter. For each master, it first hands the master's layouts to the layout writer and its theme
 * to the theme writer, both of which add relationships to the master's set. It then serializes
 * p:sldMaster in memory (common slide data, color map, layout ID list, text styles), stores the
 * part, writes its relationships, registers it with the presentation part writer and reports
 * progress. The layouts must be written before the layout ID list, because that list includes only
 * layouts whose URI the package writer already holds.
 */
package com.tf.show.filter.xml.ex;

import com.tf.common.openxml.exceptions.DuplicatedPartException;
import com.tf.common.openxml.exceptions.DuplicatedRelationshipIdException;
import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.io.xml.XMLStreamWriterFactory;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.filter.xml.ex.relation.PartRelationships;
import com.tf.show.filter.xml.ex.relation.URISet;
import com.tf.show.filter.xml.im.PptxConstants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;

/**
 * Writes the slide-master part.
 */
public final class SlideMasterPartWriter extends SlidePartWriter {

	/** The masterNo. */
	private int masterNo = 1;

	/** The slideLayoutWriter. */
	private SlideLayoutPartWriter slideLayoutWriter;

	/** The themeWriter. */
	private ThemePartWriter themeWriter;

	/**
	 * Creates a new instance of SlideMasterPartWriter.
	 * 
	 * @param packageWriter
	 *            the package writer
	 * @param pptPartWriter
	 *            the slides writer
	 * @param doc
	 *            the show document
	 */
	public SlideMasterPartWriter(ShowPackageWriter packageWriter, PptPartWriter pptPartWriter, ShowDoc doc) {
		super(packageWriter, pptPartWriter, doc);
		slideLayoutWriter = new SlideLayoutPartWriter(packageWriter, pptPartWriter, doc);
		themeWriter = new ThemePartWriter(packageWriter);
	}

	/**
	 * Writes the SlideMaster part.
	 * 
	 * @throws IOException
	 * @throws DuplicatedRelationshipIdException
	 * @throws DuplicatedPartException
	 */
	public final void writeSlidePart() throws IOException, DuplicatedPartException, DuplicatedRelationshipIdException {

		ArrayList<Master> masterList = showDoc.getMasterList();
		int writtenLayoutNo = 0;
		int lastFireCount = showDoc.getSlideCount() + showDoc.getLayoutCount()
				+ showDoc.getMasterCount();

		// master part
		for (int i = 0; i < masterList.size(); i++) {
			Master master = masterList.get(i);

			URI partRelsURI = URISet.getPartRelationshipsURI(URISet.PATH_PPT_SlideMasters, "slideMaster" + masterNo);

			if (currentSlideRels != null) {
				currentSlideRels = null;
			}
			// A new relationship set for each master. The layout and theme writers add to it
			// before the master XML is written.
			currentSlideRels = new PartRelationships(partRelsURI);

			URI masterPartURI = URISet.getPartURI(URISet.PATH_PPT_SlideMasters, "slideMaster" + masterNo);
			// Runs before the master XML so that exportsldLayoutIdLst can find this master's
			// layout URIs.
			slideLayoutWriter.writeSlidePart(master, currentSlideRels, masterPartURI);

			themeWriter.writeTheme(master, currentSlideRels);

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			SimpleXmlSerializer out = XMLStreamWriterFactory.createXMLStreamWriter(baos);
			out.writeStartDocument();
			out.writeNamespace("a", "http://schemas.openxmlformats.org/drawingml/2006/main");
			out.writeNamespace("r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
			out.writeNamespace("p", "http://schemas.openxmlformats.org/presentationml/2006/main");
			out.writeStartElement("p:sldMaster");

			if (master.isPreserved()) {
				out.writeAttribute("preserve", "1");
			}

			PptXWriterUtil.writeCsld(out, master, this, currentSlideRels, false);
			PptXWriterUtil.writeColorMap(out, master);
			exportsldLayoutIdLst(out, master);
			PptXWriterUtil.writeTxStyles(out, master, currentSlideRels, false);

			out.writeEndElement(); // p:sldMaster
			out.writeEndDocument();

			byte[] slideBytes = baos.toByteArray();
			packageWriter.writePart(masterPartURI, slideBytes, PptxConstants.CONTENT_SLIDEMASTER);
			// Incremented only after the part is stored, so the next master takes the next number.
			masterNo++;
			super.writeRelationship();
			pptPartWriter.addPartRelationship(masterPartURI, PptxConstants.TYPE_SLIDEMASTER.toString());

			// For example, the second master (i = 1), after a first master with 3 layouts, reports
			// 1 + 3 + 1 = 5.
			int currentFireCount = i + writtenLayoutNo + 1;
			pptPartWriter.fireFilterEvent(currentFireCount, lastFireCount);
			// Adds up the layouts of all masters handled so far, for the next progress count.
			writtenLayoutNo = showDoc.getLayoutIdList(master).size() + writtenLayoutNo;
		}
	}

	/**
	 * Export sldLayoutIdLst.
	 * 
	 * @param out
	 *            the out
	 * @param master
	 *            the master
	 * @throws IOException
	 */
	private void exportsldLayoutIdLst(SimpleXmlSerializer out, Master master) throws IllegalArgumentException,
			IllegalStateException, IOException {
		out.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "sldLayoutIdLst");
		ArrayList<Integer> layoutList = master.getDocument().getLayoutIdList(master);
		// Counts only the layouts that are listed, so skipped layouts do not use up an rId number.
		int layoutNo = 1;
		for (int i : layoutList) {
			// Layouts that were never registered by the layout writer are left out of the list.
			if (packageWriter.getLayoutURI(i) != null) {
				// The ID is derived from the layout ID plus the master count minus 1; for example,
				// layout ID 5 with 2 masters passes 6.
				String id = PptXWriterUtil.generateSlideMasterID(i + master.getDocument().getMasterCount() - 1);
				out.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "sldLayoutId");
				out.writeAttribute("id", id);
				out.writeAttribute("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id",
						"rId" + layoutNo);
				out.writeEndElement();
				layoutNo++;
			}
		}
		out.writeEndElement(); // p:sldLayoutIdLst
	}
}
