/*
 * Puts the current slide show settings in browse mode and stores the showScrollbar attribute as
 * the scroll-bar flag for that mode.
 */
package com.tf.show.filter.xml.im;

import com.tf.show.doc.SlideShowSettings;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class BrowseAction extends PptxTagAction {

	BrowseAction(PresentationMLHandler pHandler) {
		super(pHandler, new String[]{"showPr"});
	}
	
	@Override
	public final void start(String localName, Attributes attributes) throws SAXException {
		SlideShowSettings slideShowSettings = pHandler.getCurrentSlideShowSettings();
		
		slideShowSettings.setShowType(SlideShowSettings.ShowType.BROWSE);
		// true is passed as the fallback argument, for use when the attribute is missing.
		boolean set = PptxUtilities.toBoolean(attributes.getValue("showScrollbar"), true);
		
		slideShowSettings.setShowScrollBarOnBrowseMode(set);
	}
}
