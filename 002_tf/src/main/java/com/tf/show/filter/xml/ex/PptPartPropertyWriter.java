/*
 * Builds the XML for three presentation package parts, each into its own in-memory byte array
 * through a SimpleXmlSerializer: the main presentation part, the presentation properties part and
 * the view properties part. createPresentationProperty writes its sections in a fixed order:
 * master ids, slide ids, sizes, custom shows, then the default text style. The slide id step
 * stores a slide-id-to-relationship-id map in a field, and the custom show step reads it, so on
 * one instance the slide list must be written before the custom show list. createPresProperty is
 * static and reads only slide show settings, while createViewProperty writes fixed view settings,
 * mostly as raw markup. Each of the three builders logs a failure and rethrows it as
 * IllegalStateException rather than returning partial bytes.
 */
package com.tf.show.filter.xml.ex;

import com.tf.base.TFLog;
import com.tf.common.i18n.LanguageCode;
import com.tf.drawing.DefaultShape;
import com.tf.drawing.IShape;
import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.io.xml.XMLStreamWriterFactory;
import com.tf.show.doc.CustomShow;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideShowSettings;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.Style;
import com.tf.show.filter.xml.type.STSlideSizeType;
import com.tf.show.util.UnitConverter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A strategy for writing the properties for the parts.
 *
 */
public final class PptPartPropertyWriter {
	/**
	 * Maps a slide id to its "rIdN" relationship id. It stays null until exportsldSlideIdLst has
	 * run, and exportcustShowLst throws if it is still null when custom shows exist.
	 */
	private Map<Integer, String> slideRIDMap;

    /**
     * Source of every value written. It is set once in the constructor and read by all instance
     * builders.
     */
    private ShowDoc showDoc;

    /**
     * Constructor
     *
     * @param showDoc
     *            a ShowDoc
     */
    public PptPartPropertyWriter(ShowDoc showDoc) {
        this.showDoc = showDoc;
    }

    /**
     * Creates the presentation part.
     * <p>
     *
     * @return XML property file stream
     * @throws UnsupportedEncodingException
     */

    public final byte[] createPresentationProperty() throws UnsupportedEncodingException {
        // Collects the serialized part. Its bytes are returned only after writeEndDocument has
        // completed without an exception.
        ByteArrayOutputStream pptStream = new ByteArrayOutputStream();
        try {
            SimpleXmlSerializer simpleDoc = XMLStreamWriterFactory.createXMLStreamWriter(pptStream);

            simpleDoc.writeStartDocument();

            // output namespaces
            simpleDoc.writeNamespace("a", "http://schemas.openxmlformats.org/drawingml/2006/main");
            simpleDoc.writeNamespace("r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
            simpleDoc.writeNamespace("p", "http://schemas.openxmlformats.org/presentationml/2006/main");

            // begin the presentation element
            simpleDoc.writeStartElement("p:presentation");

            // The firstSlideNum attribute is written only when the start number is not 1, which is
            // the schema default.
            int firstPageNum = showDoc.getPageSet().getSlideNumber();
            // if first page number is not 1
            if (firstPageNum != 1) {
                simpleDoc.writeAttribute("firstSlideNum", Integer.toString(firstPageNum));
            }
            // if placeholders are omitted on the title slide
            if (showDoc.getOmitTitlePlace()) {
                simpleDoc.writeAttribute("showSpecialPlsOnTitleSld", "0");
            }
            // The saveSubsetFonts attribute is written as "1" for every document.
            simpleDoc.writeAttribute("saveSubsetFonts", "1");

            // master and slide relationships
            exportsldMasterIdLst(simpleDoc);
            // The masters take rId1..rIdM in the step above, and the slide ids continue from
            // rId(M+1). This step must also run before exportcustShowLst, because that step
            // depends on the slideRIDMap filled here.
            exportsldSlideIdLst(simpleDoc);

            // paper and slide definitions
            simpleDoc.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "sldSz");
			// The paper width and height are converted with UnitConverter and written as the cx
			// and cy of sldSz.
			simpleDoc.writeAttribute("cx",
					Integer.toString(UnitConverter.convert(showDoc.getPageSet().getPaperSize().width, 2, 3)));
			simpleDoc.writeAttribute("cy",
					Integer.toString(UnitConverter.convert(showDoc.getPageSet().getPaperSize().height, 2, 3)));

			// The mapping is checked case by case. For example, paperType 7 gives A3 and paperType
			// 2 gives A4. Any value not listed, such as 6, leaves slideSizeTypeVal null, so no
			// type attribute is written.
			int paperType = showDoc.getPageSet().getPaperType();
			String slideSizeTypeVal = null;
			if (paperType == 0)
				slideSizeTypeVal = STSlideSizeType.SCREEN_4X3.value();
			else if (paperType == 1)
				slideSizeTypeVal = STSlideSizeType.LETTER.value();
			else if (paperType == 7)
				slideSizeTypeVal = STSlideSizeType.A3.value();
			else if (paperType == 2)
				slideSizeTypeVal = STSlideSizeType.A4.value();
			else if (paperType == 3)
				slideSizeTypeVal = STSlideSizeType._35MM_FILM.value();
			else if (paperType == 4)
				slideSizeTypeVal = STSlideSizeType.OVERHEAD.value();
			else if (paperType == 5)
				slideSizeTypeVal = STSlideSizeType.BANNER.value();
			if (slideSizeTypeVal != null)
				simpleDoc.writeAttribute("type", slideSizeTypeVal);

            simpleDoc.writeEndElement();

			String notesWidth;
			String notesHeight;

            // The notes size is not derived from the paper size. It is a fixed pair whose width
            // and height are swapped by the orientation flag: 6858000 x 9144000 for portrait and
            // 9144000 x 6858000 otherwise.
            if (showDoc.getPageSet().isOtherViewsPortrait()) {
                notesWidth = "6858000";
                notesHeight = "9144000";
            } else {
                notesWidth = "9144000";
                notesHeight = "6858000";
            }

            simpleDoc.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "notesSz");
            simpleDoc.writeAttribute("cx", notesWidth);
            simpleDoc.writeAttribute("cy", notesHeight);
            simpleDoc.writeEndElement();

            // Must come after exportsldSlideIdLst, because it resolves slide references through
            // slideRIDMap.
            exportcustShowLst(simpleDoc);
            exportdefaultTextStyle(simpleDoc);

            // end the presentation element
            simpleDoc.writeEndElement();

            // end the document
            simpleDoc.writeEndDocument();
        } catch (Exception ex) {
            // Any failure is logged and rethrown, so an incomplete XML part is never returned.
            TFLog.warn(TFLog.Category.SHOW, ex.getMessage(), ex);
            throw new IllegalStateException("Failed to create presentation part.", ex);
        }
        // Reached only when no exception occurred, so the bytes always hold a closed document.
        return pptStream.toByteArray();
    }

	/**
	 * exportdefaultTextStyle
	 *
	 * @param simpleDoc
	 * @throws IOException
	 * @throws IllegalStateException
	 * @throws IllegalArgumentException
	 */
	private void exportdefaultTextStyle(SimpleXmlSerializer simpleDoc)
	        throws IllegalArgumentException, IllegalStateException, IOException {

		// These namespace URIs match the "p" and "a" prefixes declared at the start of the
		// presentation part.
		String PPT_Presentation  = "http://schemas.openxmlformats.org/presentationml/2006/main";
		String DRAWINGML         = "http://schemas.openxmlformats.org/drawingml/2006/main";

		// Reused for each outline level in the loop below and replaced on every pass.
		Style textStyle = null;

		simpleDoc.writeStartElement(PPT_Presentation, "defaultTextStyle");

		//defPPr
		simpleDoc.writeStartElement(DRAWINGML, "defPPr");

		//defRPr
		simpleDoc.writeStartElement(DRAWINGML, "defRPr");
		// The language comes from getLangAttributeValue, for example "en-US" when the default
		// language cannot be resolved.
		simpleDoc.writeAttribute("lang", getLangAttributeValue());
		simpleDoc.writeEndElement();

		simpleDoc.writeEndElement();
		//defPPr end

		//lvl1pPr-9pPr
		IShape shape = new DefaultShape();
		// The shape is never written out. It only gives TextWriter a context that is tied to the
		// default master.
		shape.setContainer(showDoc.getDefaultMaster()); //for absolute measure

		// Writes nine levels. For example, i = 0 writes lvl1pPr from getMasterTextStyle(0), and i
		// = 8 writes lvl9pPr from getMasterTextStyle(8).
		for(int i = 0; i < 9; i++) {
			String pName = "lvl" + (i + 1) + "pPr";
			simpleDoc.writeStartElement(DRAWINGML, pName);

			//para
			textStyle = showDoc.getMasterTextStyle(i);;
			// The same master style is passed for both style arguments, so paragraph properties
			// are written from that level's style alone.
			TextWriter.writeParagraphProperty(simpleDoc,
					shape, textStyle, textStyle, showDoc.getFontList(), null);

			//run
			simpleDoc.writeStartElement(DRAWINGML, "defRPr");
			// Run properties go inside a defRPr element, which is nested in the current lvlNpPr
			// element and closed before that level element ends.
			TextWriter.writeRunProperty(simpleDoc, shape, textStyle,
					showDoc.getFontList(), null, true);
			simpleDoc.writeEndElement();

			simpleDoc.writeEndElement();
		}

		// Closes defaultTextStyle. Every element opened in this method has been closed by this
		// point.
		simpleDoc.writeEndElement();
	}

	/**
	 * Turns the default language id into a hyphenated locale tag. The id 3082 is first remapped to
	 * 1034. An unknown id falls back to Locale.US. Norwegian "no_NO" becomes "nb_NO". Finally,
	 * every underscore becomes a hyphen, so Locale.US gives "en-US" and no_NO gives "nb-NO".
	 */
	private String getLangAttributeValue() {
		int defaultLanguageID = ShowStyleConstants.getLanguageID(showDoc.getDefaultSpecInfoStyle());
		// LCID 3082 is looked up as 1034
		if(defaultLanguageID == 3082) {
			defaultLanguageID = 1034;
		}

		Locale locale = LanguageCode.getLocale(defaultLanguageID);
		if (locale == null)
			locale = Locale.US;

		Locale imsMatchedLocale = locale;
		// equals also compares the variant, so a Norwegian locale that carries a variant is not
		// remapped to nb.
		if (locale.equals(new Locale("no", "NO")))
			imsMatchedLocale = new Locale("nb", "NO");

		// replace changes every underscore, so a locale with a variant keeps all of its parts,
		// joined by hyphens.
		return imsMatchedLocale.toString().replace("_", "-");
	}

	/**
	 * exports the slide id list.
	 *
	 * @param simpleDoc
	 *            - {@link SimpleXmlSerializer}
	 * @throws IllegalArgumentException
	 * @throws IllegalStateException
	 * @throws IOException
	 */
	private void exportsldSlideIdLst(SimpleXmlSerializer simpleDoc)
	        throws IllegalArgumentException, IllegalStateException, IOException {
		// get the slide list
		ShowDoc doc = showDoc;
		ArrayList slideList = doc.getSlideList();

		// create a map to find the corresponding relationship id for a slide
		// id; slide relationships follow the master relationships.
		Map<Integer, String> masterIdMap = new HashMap<Integer, String>(slideList.size());
		// Offsets the slide relationship ids past the masters. With 2 masters and 3 slides, the
		// slides get rId3, rId4 and rId5.
		int masterListSize = doc.getMasterList().size();
		for (int i = 0, smz = slideList.size(); i < smz; i++) {
			Slide slide = (Slide) slideList.get(i);
			Integer slideId = slide.getSlideId();
			// If two slides share an id, the later put wins, and both sldId entries then carry the
			// later slide's rId.
			masterIdMap.put(slideId, "rId" + (i + masterListSize + 1));
		}

		// Comes from the same getSlideList call used to build the map, so every slide's id is
		// found in masterIdMap.
		ArrayList orderedSlideList = this.showDoc.getSlideList();

		// output the slide ids
		simpleDoc.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "sldIdLst");
		// The written slide ids are numbered from this base by list position. The first slide gets
		// 256 and the third gets 258, whatever each slide's own id is.
		int numberOfSlides = 256;
		for (int i = 0, ssz = orderedSlideList.size(); i < ssz; i++) {
			Slide slide = (Slide) orderedSlideList.get(i);
			String rId = masterIdMap.get(slide.getSlideId());

			simpleDoc.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "sldId");
			simpleDoc.writeAttribute("id", String.valueOf(numberOfSlides + i));
			// Written in the relationships namespace, so it appears as r:id and points at the
			// slide's package relationship.
			simpleDoc.writeAttribute("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id", rId);
			simpleDoc.writeEndElement();
		}
		simpleDoc.writeEndElement();

        // keep this mapping so it can be used when writing custom shows
		this.slideRIDMap = masterIdMap;
	}

	/**
	 * exports the list of slide masters.
	 *
	 * @param simpleDoc - {@link SimpleXmlSerializer}
	 * @throws IllegalArgumentException
	 * @throws IllegalStateException
	 * @throws IOException
	 */
	private void exportsldMasterIdLst(SimpleXmlSerializer simpleDoc)
	        throws IllegalArgumentException, IllegalStateException, IOException {
		simpleDoc.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "sldMasterIdLst");

		// add master slides
		ShowDoc doc = showDoc;
		// Its size sets both the number of sldMasterId entries and the rId offset that
		// exportsldSlideIdLst uses for slides.
		ArrayList list = doc.getMasterList();
		int num = list.size();

		for (int i = 0; i < num; i++) {
			simpleDoc.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "sldMasterId");
			simpleDoc.writeAttribute("id", PptXWriterUtil.generateSlideMasterID(i));
			// Master i gets rId(i+1), so masters always occupy the lowest relationship ids,
			// starting at rId1.
			simpleDoc.writeAttribute("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id", "rId" + (i + 1));
			simpleDoc.writeEndElement();
		}

		simpleDoc.writeEndElement();
	}

    /**
     * Create the presentation property
     *
     * @param showDoc
     *            a presentation document
     * @return present property
     */
    public static byte[] createPresProperty(ShowDoc showDoc) {

        ByteArrayOutputStream os = new ByteArrayOutputStream();

        try {
            SimpleXmlSerializer ser = XMLStreamWriterFactory.createXMLStreamWriter(os);
            ser.writeStartDocument();
            // Created only to reach the document through its doc field. The show properties are
            // written by ShowPropWriter.
            PresentationPropertiesWriter preProperty = new PresentationPropertiesWriter(showDoc);

            // output namespaces
            ser.writeNamespace("a", "http://schemas.openxmlformats.org/drawingml/2006/main");
            ser.writeNamespace("r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
            ser.writeNamespace("p", "http://schemas.openxmlformats.org/presentationml/2006/main");

            // write the presentation properties
            ser.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "presentationPr");

            // When the settings map is empty, no showPr is written, and presentationPr is closed
            // with no children.
            Map map = Collections.unmodifiableMap(preProperty.doc.getSlideShowSettings().map);
            if (!map.isEmpty()) {
                PresentationPropertiesWriter.ShowPropWriter showPropWriter = new PresentationPropertiesWriter.ShowPropWriter(map);
                ser.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "showPr");
                // These four settings are written as attributes of showPr, before any child
                // element is opened.
                showPropWriter.writeAttribute(ser, SlideShowSettings.Key.LOOP);
                showPropWriter.writeAttribute(ser, SlideShowSettings.Key.SHOW_NARRATION);
                showPropWriter.writeAttribute(ser, SlideShowSettings.Key.SHOW_ANIMATION);
                showPropWriter.writeAttribute(ser, SlideShowSettings.Key.USE_TIMING);

                // show type
                if (!showPropWriter.isOmittable(SlideShowSettings.Key.SHOW_TYPE)) {
                    // Only BROWSE and KIOSK produce a child element, browse or kiosk, each with
                    // its one setting. Any other show type writes nothing here.
                    SlideShowSettings.ShowType type = (SlideShowSettings.ShowType) showPropWriter.map.get(SlideShowSettings.Key.SHOW_TYPE);
                    switch (type) {
                        case BROWSE:
                            ser.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "browse");
                            showPropWriter.writeAttribute(ser, SlideShowSettings.Key.SHOW_TYPE_BROWSE_SHOW_SCROLLBAR);
                            ser.writeEndElement();
                            break;
                        case KIOSK:
                            ser.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "kiosk");
                            showPropWriter.writeAttribute(ser, SlideShowSettings.Key.SHOW_TYPE_KIOSK_RESTART_TIME);
                            ser.writeEndElement();
                            break;
                        default:
                            break;
                    }
                }

                // slide list choice
                if (!showPropWriter.isOmittable(SlideShowSettings.Key.SLIDE_LIST_CHOICE)) {
                    // SLIDE_RANGE writes sldRg with its start and end. CUSTOM_SHOW writes custShow
                    // only when a custom show id is stored. Other choices write nothing.
                    SlideShowSettings.SlideListChoice choice = (SlideShowSettings.SlideListChoice) showPropWriter.map.get(SlideShowSettings.Key.SLIDE_LIST_CHOICE);
                    switch (choice) {
                        case SLIDE_RANGE:
                            ser.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "sldRg");
                            showPropWriter.writeAttribute(ser, SlideShowSettings.Key.SLIDE_LIST_CHOICE_RANGE_START);
                            showPropWriter.writeAttribute(ser, SlideShowSettings.Key.SLIDE_LIST_CHOICE_RANGE_END);
                            ser.writeEndElement();
                            break;
                        case CUSTOM_SHOW:
                            if (showPropWriter.map.get(SlideShowSettings.Key.SLIDE_LIST_CHOICE_CUSTOMSHOW_ID) != null) {
                                ser.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "custShow");
                                showPropWriter.writeAttribute(ser, SlideShowSettings.Key.SLIDE_LIST_CHOICE_CUSTOMSHOW_ID);
                                ser.writeEndElement();
                            }
                            break;
                        default:
                            break;
                    }
                }
                // Closes showPr. That element is opened only inside the non-empty branch above.
                ser.writeEndElement();
            }

            ser.writeEndElement();

            // end the document
            ser.writeEndDocument();
        } catch (Exception ex) {
            TFLog.warn(TFLog.Category.SHOW, ex.getMessage(), ex);
            throw new IllegalStateException("Failed to create presentation properties part.", ex);
        }

        return os.toByteArray();

    }

    /**
     * Creates the view properties part.
     *
     * @return XML property file stream
     * @throws UnsupportedEncodingException
     */
    public final byte[] createViewProperty() throws UnsupportedEncodingException {
        ByteArrayOutputStream pptStream = new ByteArrayOutputStream();
        try {
            SimpleXmlSerializer simpleDoc = XMLStreamWriterFactory.createXMLStreamWriter(pptStream);

            simpleDoc.writeStartDocument();

            // output namespaces
            simpleDoc.writeNamespace("a", "http://schemas.openxmlformats.org/drawingml/2006/main");
            simpleDoc.writeNamespace("r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
            simpleDoc.writeNamespace("p", "http://schemas.openxmlformats.org/presentationml/2006/main");

            // begin the view properties element
            simpleDoc.writeStartElement("p:viewPr");

            // One buffer holds the raw markup for each view element in turn. It is cleared before
            // each reuse, so earlier markup is not written twice.
            StringBuffer sb = new StringBuffer();
            simpleDoc.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "normalViewPr");
            simpleDoc.writeAttribute("showOutlineIcons", "0");

            // Fixed sizes for the normal view. No value here is read from the document.
            sb.append("<p:restoredLeft sz=\"15620\" />");
            sb.append("<p:restoredTop sz=\"94660\" />");
            // Writes the buffer as unescaped markup. The "p:" and "a:" prefixes inside it rely on
            // the namespace declarations made at the start of this method.
            PptXWriterUtil.writeNonEscapeCharacter(simpleDoc, sb.toString());

            simpleDoc.writeEndElement();

            // Without this delete, restoredLeft and restoredTop would be written again inside
            // slideViewPr.
            sb.delete(0, sb.length());
            simpleDoc.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "slideViewPr");

            sb.append("<p:cSldViewPr>");
            sb.append("<p:cViewPr varScale=\"1\">");
            sb.append("<p:scale>");
            sb.append("<a:sx n=\"51\" d=\"100\" />");
            sb.append("<a:sy n=\"51\" d=\"100\" />");
            sb.append("</p:scale>");
            // A fixed scale of 51/100 and a fixed origin and guide layout are written for every
            // document.
            sb.append("<p:origin x=\"-660\" y=\"-84\" />");
            sb.append("</p:cViewPr>");
            sb.append("<p:guideLst>");
            sb.append("<p:guide orient=\"horz\" pos=\"2160\" />");
            sb.append("<p:guide pos=\"2880\" />");
            sb.append("</p:guideLst>");
            sb.append("</p:cSldViewPr>");
            PptXWriterUtil.writeNonEscapeCharacter(simpleDoc, sb.toString());

            simpleDoc.writeEndElement();

            sb.delete(0, sb.length());
            simpleDoc.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "notesTextViewPr");

            sb.append("<p:cViewPr>");
            sb.append("<p:scale>");
            sb.append("<a:sx n=\"100\" d=\"100\" />");
            sb.append("<a:sy n=\"100\" d=\"100\" />");
            sb.append("</p:scale>");
            sb.append("<p:origin x=\"0\" y=\"0\" />");
            sb.append("</p:cViewPr>");

            PptXWriterUtil.writeNonEscapeCharacter(simpleDoc, sb.toString());

            simpleDoc.writeEndElement();

            simpleDoc.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "gridSpacing");
            // Grid spacing is written as fixed values, the same for cx and cy.
            simpleDoc.writeAttribute("cx", "73736200");
            simpleDoc.writeAttribute("cy", "73736200");
            simpleDoc.writeEndElement();

            // end document element
            simpleDoc.writeEndElement();

            // end the document
            simpleDoc.writeEndDocument();
        } catch (Exception ex) {
            TFLog.warn(TFLog.Category.SHOW, ex.getMessage(), ex);
            throw new IllegalStateException("Failed to create view properties part.", ex);
        }
        return pptStream.toByteArray();
    }

    /**
     * Creates a list of custom shows. The slide id list must have been
     * written before.
     *
     * @param simpleDoc
     *            - {@link SimpleXmlSerializer}
     * @throws IllegalArgumentException
     * @throws IllegalStateException
     * @throws IOException
     */
    private void exportcustShowLst(SimpleXmlSerializer simpleDoc) throws IllegalArgumentException,
            IllegalStateException, IOException {
        // get custom shows
        ShowDoc doc = showDoc;
        List customShowIDList = doc.getCustomShowIDList();

		// With no custom shows, the method returns before writing anything. No custShowLst element
		// is produced, and slideRIDMap is not checked.
		final int size = customShowIDList.size();
		if (size <= 0)
			return;

        // Guards the order of calls. slideRIDMap is filled only by exportsldSlideIdLst, which must
        // run earlier on this instance.
        if (this.slideRIDMap == null) {
            throw new IllegalStateException("Failed to create custom show list: " + "unable to resolve slide relationships.");
        }

        Map<Integer, String> slideRIDMap = this.slideRIDMap;
        simpleDoc.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "custShowLst");
        for (int i = 0; i < size; i++) {
            // fetch custom show by ID
            Integer id = (Integer) customShowIDList.get(i);
            // Each id in the id list is resolved to its CustomShow. That show's name and id become
            // the attributes of its custShow element.
            CustomShow customShow = doc.getCustomShow(id);
            List ids = Collections.unmodifiableList(customShow.slideIds);

            // output this custom show
            int sizeIds = ids.size();
            simpleDoc.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "custShow");
            simpleDoc.writeAttribute("name", customShow.name);
            simpleDoc.writeAttribute("id", id.toString());

            // output the slide ids for this custom show
            if (sizeIds > 0) {
                // An sldLst element is written only when the show lists at least one slide. A show
                // with no slides produces an empty custShow.
                simpleDoc.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "sldLst");
                for (int j = 0; j < sizeIds; j++) {
                    // determine relationship id
                    Integer slideID = (Integer) ids.get(j);
                    // A slide id with no relationship is logged and skipped, so the written list
                    // can be shorter than slideIds. If every id is missing, an empty sldLst is
                    // still written.
                    if (slideRIDMap.containsKey(slideID)) {
                        String rId = slideRIDMap.get(slideID);

                        // write reference with relationship id
                        simpleDoc.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "sld");
                        simpleDoc.writeAttribute("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id", rId);
                        simpleDoc.writeEndElement();
                    } else {
                        TFLog.warn(TFLog.Category.SHOW, "Cannot find rId for slideID '" + slideID + "'.");
                    }
                }
                simpleDoc.writeEndElement();
            }
            simpleDoc.writeEndElement();
        }
        // Closes custShowLst, which is opened only after the empty and null checks above have
        // passed.
        simpleDoc.writeEndElement();
    }
}
