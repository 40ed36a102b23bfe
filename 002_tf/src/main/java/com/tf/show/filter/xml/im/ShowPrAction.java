/*
 * start builds SlideShowSettings from the loop, showNarration, showAnimation and useTimings
 * attributes and keeps it on the handler. end copies it into the ShowDoc and clears the handler's
 * slot, so start must run before end. Missing attributes take the defaults given to
 * PptxUtilities.toBoolean: false for loop and narration, and true for animation and timings.
 */
package com.tf.show.filter.xml.im;

import com.tf.show.doc.SlideShowSettings;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** showPr */
final class ShowPrAction extends PptxTagAction
{
    ShowPrAction(PresentationMLHandler pHandler)
    {
        super(pHandler, new String[]{"presentationPr"});
    }
    
    @Override
    public final void start(String name, Attributes attrs) throws SAXException
    {
    	
    	SlideShowSettings setting = new SlideShowSettings();
    	
    	setting.setLoop(PptxUtilities.toBoolean(attrs.getValue("loop"), false));
    	setting.setShowNarration(PptxUtilities.toBoolean(attrs.getValue("showNarration"), false));
    	setting.setShowAnimation(PptxUtilities.toBoolean(attrs.getValue("showAnimation"), true));
    	setting.setUseTiming(PptxUtilities.toBoolean(attrs.getValue("useTimings"), true));
    	
    	super.pHandler.setCurrentSlideShowSettings(setting);
    }
    
    @Override
    public final void end(String name) throws SAXException
    {
    	PresentationMLHandler pHandler = super.pHandler;
    	pHandler.getShowDocument().setSlideShowSettings(pHandler.getCurrentSlideShowSettings());
    	// Reset to null so the handler holds no slide show settings once this element has ended.
    	pHandler.setCurrentSlideShowSettings(null);
    }
}
