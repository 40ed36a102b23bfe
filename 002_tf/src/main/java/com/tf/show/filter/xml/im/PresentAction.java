/*
 * Handles the showPr start tag by switching the current slide show settings to the presenter show
 * type; the tag's attributes are not read.
 */
package com.tf.show.filter.xml.im;

import com.tf.show.doc.SlideShowSettings;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class PresentAction extends PptxTagAction {

    PresentAction(PresentationMLHandler pHandler) {
        super(pHandler, new String[] { "showPr" });
    }

    @Override
    public final void start(String name, Attributes attrs) throws SAXException {
        super.pHandler.getCurrentSlideShowSettings().setShowType(SlideShowSettings.ShowType.PRESENTER);
    }
}
