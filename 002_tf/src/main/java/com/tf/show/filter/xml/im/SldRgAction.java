/*
 * Sets the slide-show settings to a slide range and stores the st and end attributes as its start
 * and end indices; with no current settings it returns early.
 */
package com.tf.show.filter.xml.im;

import com.tf.show.doc.SlideShowSettings;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * {@code <sldRg>}
 */
final class SldRgAction extends PptxTagAction {

    /**
     * Constructs a new SldRgAction
     */
    SldRgAction(PresentationMLHandler pHandler) {
        super(pHandler, "showPr", "htmlPubPr");//$NON-NLS-1$//$NON-NLS-2$
    }

    /**
     * @see com.tf.show.filter.xml.im.PptxTagAction#start(java.lang.String, org.xml.sax.Attributes)
     */
    public final void start(String uri, Attributes atts) throws SAXException {
        SlideShowSettings slideShowSettings = pHandler.getCurrentSlideShowSettings();

        if (slideShowSettings == null) {
            return;
        }
        slideShowSettings.setSlideListChoice(SlideShowSettings.SlideListChoice.SLIDE_RANGE);
        String attrValue = atts.getValue("st");
        // A missing or non-numeric st or end makes Integer.valueOf throw NumberFormatException,
        // after the choice has already been set to SLIDE_RANGE.
        slideShowSettings.setSlideRangeStartIndex(Integer.valueOf(attrValue));
        attrValue = atts.getValue("end");
        slideShowSettings.setSlideRangeEndIndex(Integer.valueOf(attrValue));
    }
}
