/*
 * Handles the start and end of the presentation element and drives document-level steps at each.
 * start creates the theme part and stores its part name as the ShowDoc theme key. It then applies
 * firstSlideNum and showSpecialPlsOnTitleSld and parses the presentation properties part. end
 * parses table styles and builds the slide list, plus the extra master and layout lists when that
 * succeeds. It then refreshes IDs on every master, layout and slide.
 */
package com.tf.show.filter.xml.im;

import com.tf.base.TFLog;
import com.tf.show.ShowSystemProperties;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;

import java.net.URI;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** presentation */
final class PresentationAction extends PptxTagAction
{
	PresentationAction(PresentationMLHandler pHandler)
	{
		super(pHandler, null);
	}
	
	@Override
	public final void start(String name, Attributes attrs) throws SAXException
	{
		super.pHandler.getPptxHandler().makeTheme(PptxConstants.TYPE_THEME, PptxConstants.CONTENT_THEME);
		// makeTheme runs first, and the key is then looked up with the same theme type and content
		// type pair.
		URI themeKey = super.pHandler.getPptxHandler().getPartName(PptxConstants.TYPE_THEME, PptxConstants.CONTENT_THEME);
		ShowDoc showDoc = super.pHandler.getShowDocument();
		showDoc.setThemeKey(themeKey);
		
		String firstSlideNum = attrs.getValue("firstSlideNum");
		if(firstSlideNum != null){
			// The value is parsed with new Integer, so a non-numeric string throws
			// NumberFormatException; "5" sets the page set's slide number to 5.
			super.pHandler.getPptxHandler().getShowDoc().getPageSet().setSlideNumber(new Integer(firstSlideNum));
		}
		
		String showSpecialPlsOnTitleSld = attrs.getValue("showSpecialPlsOnTitleSld");
		// Only the literal "0" turns on omit-title-place; "1", "false" or a missing attribute
		// leave the ShowDoc as it was.
		if((showSpecialPlsOnTitleSld != null) && (showSpecialPlsOnTitleSld.equals("0"))){
			showDoc.setOmitTitlePlace(true);
		}
		
		super.pHandler.getPptxHandler().parsePart(PptxConstants.TYPE_PRESPROPS, PptxConstants.CONTENT_PRESPROPS); 
	}
	
	@Override
	public final void end(String name) throws SAXException
	{
		super.pHandler.getPptxHandler().fireParserEvent(1);
		super.pHandler.getPptxHandler().parsePart(PptxConstants.TYPE_TABLESTYLE, PptxConstants.CONTENT_TABLESTYLES);
	
		// The result decides which branch runs here, whether event 2 is fired, and whether the
		// method ends by throwing.
		boolean fresult = super.pHandler.makeSlideList();
		ShowDoc showDoc = super.pHandler.getShowDocument();
		
		if(fresult)
		{
			super.pHandler.makeExtraMasterList();
			super.pHandler.makeExtraLayoutList();
		}else{
			super.pHandler.getPptxHandler().fireParserEvent(8);
		}
		
		// IDs are refreshed whether or not the slide list was built, masters first, then layouts,
		// then slides.
		for (Master master : showDoc.getMasterList()) {
			master.updateIDs();
		}
		
		for (Layout layout : showDoc.getLayoutList()) {
			layout.updateIDs();
		}
		
		for (Slide slide : showDoc.getSlideList()) {
			slide.updateIDs();
		}
		if (fresult) {
			super.pHandler.getPptxHandler().fireParserEvent(2);
		}

		if(ShowSystemProperties.DEBUG_XML){
			TFLog.info(TFLog.Category.SHOW, " parse end !!! " + "showDoc is : " +  showDoc);
		}
		
		// A failed slide list ends in OutOfMemoryError, thrown only after the ID updates and the
		// debug log have run.
		if(!fresult)
			throw new OutOfMemoryError();
	}
}
