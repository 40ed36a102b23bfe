/*
 * When the document body starts, pushes the document's main story onto the handler's story stack
 * so that later content goes into it, then fills the list-style links from the properties pool.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.model.Story;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_bodyAction extends TagAction {

	private final WordprocessingMLHandler wordprocessingMLHandler;
	W_bodyAction(WordprocessingMLHandler wordprocessingMLHandler) {
		// Only a document tag is accepted as the parent.
		super(new String[] { //
				"document" //
		});
		this.wordprocessingMLHandler = wordprocessingMLHandler;
		
	}
	@Override
	public final void start(String uri, Attributes attributes) throws SAXException {
		Story bodyStory = this.wordprocessingMLHandler.document.getStory(this.wordprocessingMLHandler.document.getMainStory());
        this.wordprocessingMLHandler.stories.push(bodyStory);
        this.wordprocessingMLHandler.fillListStyleLink(this.wordprocessingMLHandler.propsPool);
        
	}
}
