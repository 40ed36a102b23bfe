package com.tf.show.filter.xml.ex;

import com.tf.base.TFLog;
import com.tf.common.imageutil.TFPicture;
import com.tf.common.openxml.exceptions.DuplicatedPartException;
import com.tf.common.openxml.exceptions.DuplicatedRelationshipIdException;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLBlipManager;
import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.io.xml.XMLStreamWriterFactory;
import com.tf.show.doc.Layout;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideTiming;
import com.tf.show.doc.SlideTransition;
import com.tf.show.filter.xml.ex.relation.PartRelationships;
import com.tf.show.filter.xml.ex.relation.URISet;
import com.tf.show.filter.xml.im.PptxConstants;
import com.tf.xcom.filleffect.PatternFillEffect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;

/**
 * A class for writing the Slide Part.
 * 
 */
public class SlidePartWriter implements IDrawingMLBlipManager {

	/** PackageWriter. */
	protected ShowPackageWriter packageWriter;

	/** PartRelationships of the Current Slide. */
	protected PartRelationships currentSlideRels;

	/** ShowDoc. */
	protected ShowDoc showDoc;

	/** The writer to write the ppt/presentation.xml part. */
	protected PptPartWriter pptPartWriter;

	private ThemeOverridePartWriter themeOverrideWriter;

	private SlideNotesPartWriter slideNotesWriter;

	/**
	 * Constructor.
	 * 
	 * @param partWriter The writer to write a package for the .pptx package.
	 * @param pptWriter The writer to write the ppt/presentation.xml part.
	 * @param doc ShowDoc.
	 */
	public SlidePartWriter(ShowPackageWriter partWriter, PptPartWriter pptWriter, ShowDoc doc) {
		this.packageWriter = partWriter;
		this.showDoc = doc;
		this.pptPartWriter = pptWriter;
	}

	/**
	 * Writes the Slide Part.
	 * 
	 * @throws IOException An IO Exception occurs.
	 * @throws DuplicatedPartException A DuplicatedPartException occurs.
	 * @throws DuplicatedRelationshipIdException A DuplicatedRelationshipIdException occurs.
	 */
	public void writeSlidePart() throws IOException, DuplicatedPartException, DuplicatedRelationshipIdException {

		// The progress total counts masters, layouts and slides, so slide progress continues after
		// masters and layouts that were counted earlier.
		int totalcount = this.showDoc.getSlideCount() + this.showDoc.getLayoutCount() + this.showDoc.getMasterCount();

		// Creates each slide part.
		for (int i = 0; i < this.showDoc.getSlideCount(); i++) {
			Slide slide = this.showDoc.getSlide(i);

			// Creates the Slide Relationship Part.
			URI slideRelPartUri = URISet.getPartRelationshipsURI(URISet.PATH_PPT_Slides, "slide" + (i + 1));
			// Each slide gets a new relationship set; the theme override, notes and layout
			// relationships for this slide are all added to it before writeRelationship runs.
			if (currentSlideRels != null) {
				currentSlideRels = null;
			}
			currentSlideRels = new PartRelationships(slideRelPartUri);

			// Creates the Slide Part's URI.
			URI slideURI = URISet.getPartURI(URISet.PATH_PPT_Slides, "slide" + (i + 1));

			// Creates a slide theme.
			if (slide.getOwnThemeKey() != null) {
				// Created lazily, so documents without per-slide themes never build the theme
				// override writer.
				if (themeOverrideWriter == null) {
					themeOverrideWriter = new ThemeOverridePartWriter(packageWriter);
				}
				themeOverrideWriter.writeTheme(slide, currentSlideRels);
			}

			// The check is on getNotesTextForExport, but the notes writer takes its text from
			// slide.getNotes().getText().
			if (slide.getNotesTextForExport() != null) {
				if (slideNotesWriter == null) {
					slideNotesWriter = new SlideNotesPartWriter(packageWriter, this.pptPartWriter, this.showDoc);
				}
				// This runs before the slide part is serialized, so the notes relationship id is
				// added to the slide's relationships ahead of the layout and image ids.
				slideNotesWriter.writeSlideNotes(slide, currentSlideRels, slideURI);
			}

			// Creates the Slide Part.
			byte[] body = createSlidePart(slide);
			// Any relationships that createSlidePart adds, such as the layout and images, must
			// already be in currentSlideRels before writeRelationship is called below.
			this.packageWriter.writePart(slideURI, body, PptxConstants.CONTENT_SLIDE);

			// Writes the relationship part of the slide.
			writeRelationship();

			// Populates the relationship id of the slide part to the
			// presentation part.
			this.pptPartWriter.addPartRelationship(slideURI, PptxConstants.TYPE_SLIDE.toString());

			// fires filteerEvent.
			int current = this.showDoc.getMasterCount() + this.showDoc.getLayoutCount() + i + 1;
			// Example: with 1 master, 2 layouts and 3 slides the total is 6, and the first slide
			// reports 4 of 6.
			this.pptPartWriter.fireFilterEvent(current, totalcount);
		}
	}

	/**
	 * Writes the Relationship Part.
	 * 
	 * @throws IOException An IO Exception occurs.
	 */
	protected final void writeRelationship() throws IOException {
		// Writes whatever currentSlideRels holds right now, so callers must finish adding
		// relationships first.
		this.packageWriter.writePartRelationship(currentSlideRels.createRelationships());
	}

	/**
	 * Creates a byte array of the Slide Part.
	 * 
	 * @param slide A Slide object.
	 * @return A array of byte with the content of the Slide Part.
	 * @throws UnsupportedEncodingException An UnsupportedEncodingException occurs.
	 * @throws DuplicatedRelationshipIdException
	 */
	private byte[] createSlidePart(Slide slide) throws UnsupportedEncodingException, DuplicatedRelationshipIdException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		// Populates the relationship id of the layout of the slide.
		Layout layout = this.showDoc.getLayout(slide);
		// The layout relationship is added before the try block, so a
		// DuplicatedRelationshipIdException from it reaches the caller rather than being logged.
		URI layoutURI = this.packageWriter.getLayoutURI(layout.getSlideId());

		this.currentSlideRels.addInternalRelationship(PptxConstants.TYPE_SLIDELAYOUT, layoutURI);

		try {
			SimpleXmlSerializer xmlWriter = XMLStreamWriterFactory.createXMLStreamWriter(out);
			xmlWriter.writeStartDocument();

			xmlWriter.writeNamespace("a", "http://schemas.openxmlformats.org/drawingml/2006/main");
			xmlWriter.writeNamespace("r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
			xmlWriter.writeNamespace("p", "http://schemas.openxmlformats.org/presentationml/2006/main");

			// p:sld
			xmlWriter.writeStartElement("p:sld");

			// Attributes must be written immediately after the start element, before any child
			// element is opened.
			if (!slide.isVisible()) {
				xmlWriter.writeAttribute("show", "0");
			}

			if (!slide.useMasterObject()) {
				xmlWriter.writeAttribute("showMasterSp", "0");
			}

			// p:cSld
			PptXWriterUtil.writeCsld(xmlWriter, slide, this, currentSlideRels, false);
			PptXWriterUtil.writeColorMap(xmlWriter, slide);

			// 'transition, timing' element, which contains slide animations.
			SlideTransition transition = slide.getTransition();
			if (transition != null) {
				DocElementWriter.write(xmlWriter, transition.getElement(), slide, currentSlideRels);
			}

			SlideTiming timing = slide.getTiming();
			// A timing object without an element is skipped, whereas a transition object is passed
			// on as it is.
			if (timing != null && timing.getElement() != null) {
				DocElementWriter.write(xmlWriter, timing.getElement(), slide, currentSlideRels);
			}

			// p:sld
			xmlWriter.writeEndElement();

			xmlWriter.writeEndDocument();
		} catch (Exception e) {
			// The slide part is not written when serialization fails.
			TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
			throw new IllegalStateException(e.getMessage(), e);
		}

		return out.toByteArray();
	}

	/**
	 * Gets the index of the image for specified the relation id. Always
	 * returns 0 here.
	 * 
	 * @param rId An id of an image.
	 * @return an index of the image.
	 */
	public final int getImageIndexFromRelationId(String rId) {
		return 0;
	}

	/**
	 * Gets the relation id for the specified image index.
	 * 
	 * @param index the image index
	 * @return relation id, or null if there is no image at the index.
	 */
	public final String getRelationIdFromImageIndex(int index) {

		String rid = null;

		// Each call with an existing image adds a new relationship to the current slide's set.
		TFPicture picture = this.showDoc.getBlipStore().getImage(index);

		if (picture == null) {
			return rid;
		}

		int type = picture.type;
		String fileName = PptXWriterUtil.getImageFileName(index, type);

		URI uri = URISet.getMediaPartURI(URISet.PATH_PPT_Media, fileName);

		rid = currentSlideRels.addInternalRelationship(PptxConstants.TYPE_IMAGE, uri);

		return rid;
	}

	/**
	 * Gets the index of the image for specified the pattern index. Always
	 * returns 0 here.
	 * 
	 * @param p The index of the pattern style.
	 * @return image index
	 */
	public final int getImageIndexFromPatternIndex(int p) {
		return 0;
	}

	/**
	 * Gets the pattern index which is available to the image at the specified
	 * image index.
	 * 
	 * @param index The index to get the pattern index.
	 * @return pattern index
	 */
	public final int getPatternIndexFromImageIndex(int index) {
		return PatternFillEffect.getPatternIndexFromImage(showDoc.getBlipStore().getImage(index));
	}
}
