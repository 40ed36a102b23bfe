/*
 * Marks the slide-show settings as showing all slides when the sldAll element starts, and does
 * nothing when the handler has no current settings object.
 */
package com.tf.show.filter.xml.im;

import com.tf.show.doc.SlideShowSettings;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * {@code <sldAll>}
 */
final class SldAllAction extends PptxTagAction {

    /**
     * Constructs a new SldAllAction
     */
    SldAllAction(PresentationMLHandler pHandler) {
        // The two names passed are showPr and htmlPubPr, the same pair that SldRgAction passes.
        super(pHandler, "showPr", "htmlPubPr");//$NON-NLS-1$//$NON-NLS-2$
    }

    /**
     * @see com.tf.show.filter.xml.im.PptxTagAction#start(java.lang.String, org.xml.sax.Attributes)
     */
    public final void start(String uri, Attributes atts) throws SAXException {
        SlideShowSettings slideShowSettings = pHandler.getCurrentSlideShowSettings();
        if (slideShowSettings != null) {
            slideShowSettings.setSlideListChoice(SlideShowSettings.SlideListChoice.ALL_SLIDES);
        }

    }
}
