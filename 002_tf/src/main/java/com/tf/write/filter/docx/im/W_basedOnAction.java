/*
 * Links the style being parsed to its parent style, found by the style ID string in the tag. It
 * looks in the duplecatedStyles map first, then in the properties pool, where -1 means not found.
 * An unknown parent is queued with its ID for post-processing.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_String;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_basedOnAction extends StyleTagAction {

	private final WordprocessingMLHandler wordprocessingMLHandler;
	W_basedOnAction(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler;
		
	}
	@Override
	public final void start(String uri, Attributes attributes) throws SAXException {
		int parentStyleID = -1;
        String styleID = CT_String.getVal(attributes);
        
        // Checking duplecatedStyles first means a remapped ID wins over the pool's entry for the
        // same string.
        if (this.wordprocessingMLHandler.duplecatedStyles.containsKey(styleID)) {
            parentStyleID = this.wordprocessingMLHandler.duplecatedStyles.get(styleID).intValue();
        } else {
            parentStyleID = this.wordprocessingMLHandler.propsPool.getPPIdFromStyleId(styleID);
        }
        
        // If the parent style is not known yet, keep the styleID for post-processing.
        if (parentStyleID == -1) {
        	this.wordprocessingMLHandler.postProcessingStyles.put(this.wordprocessingMLHandler.style, styleID);
        } else {
        	this.wordprocessingMLHandler.style.setBasedOn(parentStyleID);
        }
	}
}
