/*
 * Fills a new text-box story from a span of the Word document's text and links that story to a
 * drawing shape. startTextbox creates the story, attaches it to the shape through a
 * DrawingClientTextBox and stamps its id on the caller's run properties. It then parses the span
 * with the inherited separateParagraph, saving the WordDoc's current CHP, PAP and TAP before the
 * parse and restoring them after it.
 */
package com.tf.write.filter.doc.xmlcontrol;

import com.tf.drawing.IShape;
import com.tf.write.filter.JDebug;
import com.tf.write.filter.doc.TextOfOffset;
import com.tf.write.filter.doc.WordDoc;
import com.tf.write.filter.doc.structure.CHP;
import com.tf.write.filter.doc.structure.PAP;
import com.tf.write.filter.doc.structure.TAP;
import com.tf.write.model.Document;
import com.tf.write.model.DrawingClientTextBox;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.util.ModelUtils;

public final class XCTextbox extends SepParagraph {
	
	/**
	 * A value of 0 selects the body text-box lookup and 1 the header text-box lookup. Any other
	 * value leaves the story created but unfilled.
	 */
	private int textType;
	private Document document;
	
	public XCTextbox(WordDoc worddoc, int txbx, Document doc){
		__worddoc = worddoc;
		textType = txbx;
		document = doc;
		}
	
	/**
	 * TAP, PAP, CHP는 Textbox밖의 속성들만 가져야 한다.
	 */
	public final void startTextbox(IShape model, int fcStart, RunProperties rPr) {
		// Create a new Story.
		int storyId = document.newStory(XML.Tag.w_txbxContent);
		Story story = document.getStory(storyId);
		// Set Client Textbox (DrawingClientTextBox)
		DrawingClientTextBox clientTextBox = new DrawingClientTextBox(model);
		clientTextBox.setTextBoxStory(storyId);
		model.setClientTextbox(clientTextBox);
		// Set Story ID on Run Properties.
		rPr.setStoryID(storyId);
		// Back up Normal Property
		CHP back_chp = (CHP)__worddoc.getCHP().clone();
		PAP back_pap = (PAP)__worddoc.getPAP().clone();
		TAP back_tap = (TAP)__worddoc.getTAP().clone();
		Story.Element rootElement = story.rootElement;
		final TextOfOffset txo_start;
		final TextOfOffset txo_end;
		switch (textType) {
			case 0: // textbox
				txo_start = __worddoc.getTextOfOffset_FC_Textbox(fcStart, 0);
				txo_end = __worddoc.getTextOfOffset_FC_Textbox(fcStart+1, 1);
				// Only the body case checks txo_end, and if the parsed span leaves the story empty
				// it builds a default structure.
				if (txo_end != null) {
					separateParagraph(rootElement, txo_start, txo_end, 6);
					if (rootElement.getStory().getLength() == 0) {
						ModelUtils.createDefaultStructForStory(rootElement.getStory());
					}
				}
				break;
			case 1: // header textbox
				txo_start = __worddoc.getTextOfOffset_FC_HeaderTextbox(fcStart, 0);
				txo_end = __worddoc.getTextOfOffset_FC_HeaderTextbox(fcStart+1, 1);
				separateParagraph(rootElement, txo_start, txo_end, 7);
				break;
			default :
				if(JDebug.DEBUG) {
					JDebug.ASSERT(false, "Invalid Value", true);
				}
		}
		__worddoc.setCHP((CHP)back_chp.clone());
		__worddoc.setPAP((PAP)back_pap.clone());
		__worddoc.setTAP((TAP)back_tap.clone());
	}
	
}
