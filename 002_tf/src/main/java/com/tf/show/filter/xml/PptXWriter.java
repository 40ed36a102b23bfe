/*
 * Serializes an in-memory show document into an XML package through a ShowPackageWriter that is
 * created anew on each write call. Parts are fed to it in a fixed sequence: core and app document
 * properties, media, slide masters, slides, the presentation part and its property parts, and
 * table styles. Last come the presentation part's relationships, and then the package is closed.
 * Core properties are serialized inline into a byte buffer, while helper writers that share the
 * package writer and the document produce the other parts. Every exception or error is logged and
 * surfaced as an IOException.
 */
package com.tf.show.filter.xml;

import com.tf.base.TFLog;
import com.tf.common.framework.context.DocumentContext;
import com.tf.io.custom.CustomIOException;
import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.io.xml.XMLStreamWriterFactory;
import com.tf.show.doc.ShowDocumentProperties;
import com.tf.show.doc.table.style.factory.TableStyleList;
import com.tf.show.filter.AbstractShowWriter;
import com.tf.show.filter.xml.ex.DocPropsPartWriter;
import com.tf.show.filter.xml.ex.MediaPartWriter;
import com.tf.show.filter.xml.ex.PptPartPropertyWriter;
import com.tf.show.filter.xml.ex.PptPartWriter;
import com.tf.show.filter.xml.ex.ShowPackageWriter;
import com.tf.show.filter.xml.ex.SlideMasterPartWriter;
import com.tf.show.filter.xml.ex.SlidePartWriter;
import com.tf.show.filter.xml.ex.TableStyleWriter;
import com.tf.show.filter.xml.ex.relation.URISet;
import com.tf.show.filter.xml.im.PptxConstants;
import com.seltatec.io.DocumentSession;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class PptXWriter extends AbstractShowWriter {

	/**
	 * Replaced on each write call; it holds the package being produced until close is called at
	 * the end of write.
	 */
	private ShowPackageWriter packageWriter;

	public PptXWriter(DocumentSession ds) {
		super(ds);
	}

	/**
	 * @throws IOException
	 */
	public void write(OutputStream os, String charset, int nFIB) throws IOException {
		try {
			// nFIB is passed straight to the package writer, and charset is not read anywhere in
			// this method.
			packageWriter = new ShowPackageWriter(os, nFIB);

			// docProp App, Core writer
			DocPropsPartWriter docWriter = new DocPropsPartWriter(packageWriter,
					showDoc);
			ShowDocumentProperties documentProp = docWriter.showDoc
					.getDocumentProperties();

			// The core-properties XML is built in memory and handed over as a byte array once the
			// document is ended.
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			SimpleXmlSerializer serializer = XMLStreamWriterFactory
					.createXMLStreamWriter(out);

			serializer.writeStartDocument();
			serializer.writeNamespace("cp", "http://schemas.openxmlformats.org/package/2006/metadata/core-properties");
			serializer.writeNamespace("dc", "http://purl.org/dc/elements/1.1/");
			serializer.writeNamespace("dcterms", "http://purl.org/dc/terms/");
			serializer.writeNamespace("dcmitype", "http://purl.org/dc/dcmitype/");
			serializer.writeNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");

			// <cp:coreProperties>
			serializer.writeStartElement("cp:coreProperties");
			// Without document properties the root element is written empty; otherwise each child
			// appears only when its value is non-null.
			if (documentProp != null) {
				// <dc:title>
				if (documentProp.getTitle() != null) {
					serializer.writeStartElement("http://purl.org/dc/elements/1.1/", "title");
					// Free-text values pass through checkChars, while the revision is written with
					// String.valueOf and dates are converted with convertDateFormat.
					serializer.writeCharacters(DocPropsPartWriter
							.checkChars(documentProp.getTitle()));
					serializer.writeEndElement();
				}

				// <dc:creator>
				if (documentProp.getCreator() != null) {
					serializer.writeStartElement("http://purl.org/dc/elements/1.1/", "creator");
					serializer.writeCharacters(DocPropsPartWriter.checkChars(
							documentProp.getCreator()));
					serializer.writeEndElement();
				}

				// <dc:description>
				if (documentProp.getDescription() != null) {
					serializer.writeStartElement("http://purl.org/dc/elements/1.1/", "description");
					serializer.writeCharacters(DocPropsPartWriter.checkChars(
							documentProp.getDescription()));
					serializer.writeEndElement();
				}

				// <cp:lastModifiedBy>
				if (documentProp.getLastModifiedBy() != null) {
					serializer.writeStartElement("http://schemas.openxmlformats.org/package/2006/metadata/core-properties", "lastModifiedBy");
					serializer.writeCharacters(DocPropsPartWriter
							.checkChars(documentProp.getLastModifiedBy()));
					serializer.writeEndElement();
				}

				// <cp:revision>
				if (documentProp.getRevision() != null) {
					serializer.writeStartElement("http://schemas.openxmlformats.org/package/2006/metadata/core-properties", "revision");
					serializer.writeCharacters(String.valueOf(documentProp
							.getRevision()));
					serializer.writeEndElement();
				}

				// <cp:lastPrinted>
				if (documentProp.getLastPrinted() != null) {
					serializer.writeStartElement("http://schemas.openxmlformats.org/package/2006/metadata/core-properties", "lastPrinted");
					serializer.writeCharacters(DocPropsPartWriter
							.convertDateFormat(documentProp.getLastPrinted()));
					serializer.writeEndElement();
				}

				// <dcterms:modified>
				if (documentProp.getModified() != null) {
					serializer.writeStartElement("http://purl.org/dc/terms/", "modified");
					// Only the modified date carries the xsi:type attribute set to dcterms:W3CDTF;
					// lastPrinted is written without it.
					serializer.writeAttribute("http://www.w3.org/2001/XMLSchema-instance", "type",
							"dcterms:W3CDTF");
					serializer.writeCharacters(DocPropsPartWriter
							.convertDateFormat(documentProp.getModified()));
					serializer.writeEndElement();
				}
			}
			serializer.writeEndElement();
			serializer.writeEndDocument();
			docWriter.packageWriter.writeCoreProperties(out.toByteArray());

			docWriter.writeAppPart();

			// write pictures, bullet images and sounds
			MediaPartWriter mediaWriter = new MediaPartWriter(packageWriter, showDoc);
			// Picture images are written first, and their return value is passed on to the
			// bullet-image writer, so these two calls must stay in this order.
			mediaWriter.writeBulletImage(mediaWriter.writePictureImage());
			mediaWriter.writeSoundFile();
			mediaWriter.addContentType();

			// The notifier gives PptPartWriter a reference back to this writer.
			ProgressNotifier progressNotifier = new ProgressNotifier();
			PptPartWriter pptWriter = new PptPartWriter(progressNotifier,
					packageWriter, showDoc);

			// write slide master part
			SlideMasterPartWriter slideMasterWriter =
				new SlideMasterPartWriter(pptWriter.packageWriter, pptWriter,
					pptWriter.showDoc
					);
			slideMasterWriter.writeSlidePart();

			// write slide part
			SlidePartWriter slideWriter =
				new SlidePartWriter(pptWriter.packageWriter, pptWriter,
					pptWriter.showDoc);
			slideWriter.writeSlidePart();

			// writer property
			PptPartPropertyWriter property = new PptPartPropertyWriter(
					pptWriter.showDoc);

			// writer presentationProperty
			byte[] doucmentByte = property.createPresentationProperty();
			pptWriter.packageWriter.writePart(
					URISet.PPT_Property_Presentation, doucmentByte, 
					pptWriter.packageWriter.getDocContentType()
					);
			// The presentation part is registered as a package-level document relationship,
			// whereas the property parts below become relationships of the presentation part
			// through addPartRelationship.
			pptWriter.packageWriter.addPackageRelationship(
					URISet.PPT_Property_Presentation,
					PptxConstants.TYPE_DOCUMENT);

			// writer presProperty
			byte[] presePropertyByte = PptPartPropertyWriter
					.createPresProperty(pptWriter.showDoc);
			pptWriter.packageWriter.writePart(
					URISet.PPT_Property_Pres,
					presePropertyByte, PptxConstants.CONTENT_PRESPROPS);
			pptWriter.addPartRelationship(URISet.PPT_Property_Pres,
					PptxConstants.TYPE_PRESPROPS.toString());

			// writer view property
			byte[] view = property.createViewProperty();
			pptWriter.packageWriter.writePart(
					URISet.PPT_Property_view,
					view, PptxConstants.CONTENT_VIEWPROPS);
			pptWriter.addPartRelationship(URISet.PPT_Property_view,
					PptxConstants.TYPE_VIEWPROPS.toString());

			// table styles writing
			TableStyleList tableStyles = pptWriter.showDoc
					.getTableStyleList();
			// The table-style writer needs the document session that belongs to this show
			// document, looked up through its context.
			DocumentSession ds = DocumentContext.getContext(
					pptWriter.showDoc).getDocumentSession();
			TableStyleWriter tw = new TableStyleWriter(ds, tableStyles);
			byte[] tableByte = tw.createTableStyle();
			pptWriter.packageWriter.writePart(
							URISet.PPT_Property_tableStyles, tableByte, 
							PptxConstants.CONTENT_TABLESTYLES);

			// Only a relationship to theme1 is added here; this method writes no theme part
			// itself.
			pptWriter.addPartRelationship(URISet.getPartURI(URISet.PATH_PPT_Theme, "theme1"),
					PptxConstants.TYPE_THEME.toString());
			pptWriter.addPartRelationship(URISet.PPT_Property_tableStyles,
					PptxConstants.TYPE_TABLESTYLE.toString());

			// The collected presentation-part relationships are written in one call, so every
			// addPartRelationship call above must come before it.
			pptWriter.packageWriter.writePartRelationship(pptWriter.pptPartRels);
			packageWriter.close();

		} catch (Exception e) {
			TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
			// A CustomIOException is rethrown unchanged, while any other exception is wrapped in a
			// new IOException that keeps only the message.
			if (e instanceof CustomIOException) {
				throw (CustomIOException) e;
			}

			throw new IOException(e.getMessage());
		} catch (Throwable t) {
			TFLog.warn(TFLog.Category.SHOW, t.getMessage(), t);
			throw new IOException(t.getMessage());
		}
	}

	/**
	 * Inner class whose single field exposes the enclosing PptXWriter instance.
	 */
	public final class ProgressNotifier {
		/** the writer whose listeners hear the progress */
		public final PptXWriter writer = PptXWriter.this;
	}

}
