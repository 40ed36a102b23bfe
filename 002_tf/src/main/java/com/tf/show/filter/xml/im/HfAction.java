/*
 * Reads the four visibility flags of a header/footer element into a new ShowHeaderFooter and
 * attaches it to the handler's current slide. A flag is on unless its attribute is exactly "0".
 * When dates are shown, it scans the text of the slide's first placeholder of kind 3 for a field
 * of type 4088 or 4087, and the result picks between the today-date and user-date flags.
 */
package com.tf.show.filter.xml.im;

import com.tf.drawing.IShape;
import com.tf.show.doc.ShowHeaderFooter;
import com.tf.show.doc.Slide;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.FieldData;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.TextDocumentUtilities;
import com.tf.show.util.PlaceholderUtil;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * This class is a action for "p:hf"
 */
final class HfAction extends PptxTagAction {

    HfAction(PresentationMLHandler pHandler) {

        super(pHandler, "handoutMaster", "notesMaster", "sldLayout", "sldMaster");
    }

    @Override
    public final void start(String uri, Attributes attributes) throws SAXException {

        // An absent attribute counts as visible, so an element with no attributes turns all four
        // flags on.
        boolean dateVisible = isVisible(attributes.getValue("dt"));
        boolean footerVisible = isVisible(attributes.getValue("ftr"));
        boolean headerVisible = isVisible(attributes.getValue("hdr"));
        boolean slideNumberVisible = isVisible(attributes.getValue("sldNum"));

        ShowHeaderFooter headersFooters = new ShowHeaderFooter();

        headersFooters.dateVisible = dateVisible;
        headersFooters.footerVisible = footerVisible;
        headersFooters.headerVisible = headerVisible;
        headersFooters.slideNumberVisible = slideNumberVisible;

        Slide slide = this.pHandler.getCurrentSlide();

        if (dateVisible) {
            IShape shape = PlaceholderUtil.findFirstPlaceholderShape(slide, 3);

            // Without a matching date field in the placeholder, the user date field is used.
            boolean fixedDateTimeFiledExists = false;
            // With no such placeholder, neither the today-date nor the user-date flag is set,
            // though dateVisible stays true.
            if (shape != null) {
                DefaultStyledDocument doc = TextDocumentUtilities.getTextDoc(shape);
                // Checks the field data at every character offset; a document of length 0 leaves
                // the flag false and so selects the user date.
                for (int i = 0; i < doc.getLength(); i++) {
                    FieldData fData = ShowStyleConstants.getFieldData(doc
                            .getCharacterElement(i).getAttributes());
                    if (fData == null) {
                        continue;
                    }

                    // loop all text elements and decide whether a field of type 4088 or 4087 is contained.
                    int type = fData.type;
                    if (type == 4088
                            || type == 4087) {
                        fixedDateTimeFiledExists = true;
                        break;
                    }
                }
                // For example, a placeholder whose text holds a type 4088 field sets
                // todayDateVisible, while one with only plain text sets userDateVisible.
                if (fixedDateTimeFiledExists) {
                    headersFooters.todayDateVisible = true;
                } else {
                    headersFooters.userDateVisible = true;
                }
            }
        }

        // The flags are stored on the slide even when no date placeholder was found.
        slide.setSlideHeadersFooters(headersFooters);

    }

    /**
     * Returns false only for the exact string "0"; "1", "false" or null all give true.
     */
    private static boolean isVisible(String v) {

        if (v == null || !v.equals("0"))
            return true;
        else
            return false;
    }

}
