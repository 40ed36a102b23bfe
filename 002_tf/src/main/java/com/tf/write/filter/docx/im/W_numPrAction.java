/*
 * Starts paragraph numbering properties. A fresh ListProperties is created, kept in the handler's
 * listPr field and attached to the paragraph properties on top of paraPrStack.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.model.properties.ListProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_numPrAction extends PPrTagAction
{
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_numPrAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public final void start(String tagName, Attributes attributes)
            throws SAXException {
    	// Child elements such as numId write into listPr, so it must be replaced here before they
    	// are parsed. Otherwise they would change the previous paragraph's list properties.
    	wordprocessingMLHandler.listPr = new ListProperties();
		wordprocessingMLHandler.paraPrStack.peek().setListPr(wordprocessingMLHandler.listPr);
    }
}
