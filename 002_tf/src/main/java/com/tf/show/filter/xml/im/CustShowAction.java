/*
 * Handles a custShow tag in two settings, chosen by whether the handler has current slide show
 * settings. With settings present, the tag switches the show to custom-show mode and stores its
 * id. Otherwise start records the show's id and name, the handler gathers slide relationship ids
 * in between, and end turns each into a slide number and adds a CustomShow to the document. reset
 * clears the fields and the handler's rid list before and after each show.
 */
package com.tf.show.filter.xml.im;

import com.tf.base.TFLog;
import com.tf.show.doc.CustomShow;
import com.tf.show.doc.SlideShowSettings;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <p>Represents an <b>P:custShow</b> element of a presentation.
 * </p>
 *
 */
final class CustShowAction extends PptxTagAction {
	
	/**
	 * Stays null when the id is missing or not a number, which makes end add nothing.
	 */
	private Integer id;
	private String name;
	
	/** Constructor */
	CustShowAction(PresentationMLHandler pHandler) {
		super(pHandler, new String[]{"custShowLst", "showPr", "htmlPubPr"});
	}
	
	@Override
	public final void start(String localName, Attributes attributes)
		throws SAXException {
		
		if(isHandlingSlideShowSettings()){
			SlideShowSettings settings = pHandler.getCurrentSlideShowSettings();
			settings.setSlideListChoice(SlideShowSettings.SlideListChoice.CUSTOM_SHOW);
			// Integer.valueOf throws NumberFormatException here for a missing or non-numeric id,
			// since this branch has no catch.
			settings.setCustomShowID(Integer.valueOf(attributes.getValue("id")));
		}else {
			// Clears values left by an earlier show before reading this one.
			reset();
			String value = attributes.getValue("id");
			if (value != null) {
				try {
					id = Integer.parseInt(value);
				} catch (NumberFormatException ex) {
					TFLog.warn(TFLog.Category.SHOW, ex.getMessage(), ex);
				}
				
				// A negative id leaves name null, so end skips this show.
				if (id != null && id >= 0) {
					name = attributes.getValue("name");
				}
			}	
		}
	}
	
	/*
		  <p:custShowLst>
	        <p:custShow name="연습용" id="0">
	          <p:sldLst>
	            <p:sld r:id="rId3"/>
	            <p:sld r:id="rId2"/>
	            <p:sld r:id="rId6"/>
	          </p:sldLst>
	        </p:custShow>
	        <p:custShow name="조건테스트" id="1">
	          <p:sldLst>
	            <p:sld r:id="rId2"/>
	            <p:sld r:id="rId3"/>
	          </p:sldLst>
	        </p:custShow>
		  </p:custShowLst>
    */
	@Override
	public final void end(String localName) throws SAXException {
		if(!isHandlingSlideShowSettings()){
			try {
				if(id == null || name == null) {	//1개도 없을수 있으므로
					return;
				}
				
				List<String> ridList = pHandler.getCurrentCustomShowSlideRIDs();
				
				// A show with no collected slides is not added.
				if(!ridList.isEmpty()) {
					int size = ridList.size();
					Integer[] slideIndices = new Integer[size];
					
					for(int i=0; i<size; i++) {
						// Each rid is mapped to the handler's slide id and parsed as an int. For a
						// sldLst of rId3 and rId2, the array holds those two slides' numbers in
						// that order.
						slideIndices[i] = Integer.parseInt(pHandler.getCurrentRelationSlideId(ridList.get(i)));
					}
					
					CustomShow customShow = new CustomShow(name, slideIndices);
					pHandler.getShowDocument().addCustomShow(id, customShow);
				}
			} catch(Exception ex) {
				TFLog.warn(TFLog.Category.SHOW, ex.getMessage(), ex);
			} finally {
				// This also runs after the early return above, so state is cleared on every path.
				reset();
			}
		}
	}
	
	private void reset() {
		id = null;
		name = null;
		// Clears the list the handler returns, which is the one the slide entries of the show are
		// gathered into.
		pHandler.getCurrentCustomShowSlideRIDs().clear();
	}
	
	private boolean isHandlingSlideShowSettings(){
		return pHandler.getCurrentSlideShowSettings()!=null;
	}
}
