/*
 * Handles `pBdr` by giving the paragraph properties on top of `paraPrStack` a new empty
 * `ParaBorder`, which replaces any border set before. The enclosing `pPr` start must already have
 * pushed those properties.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.struct.ParaBorder;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_pBdrAction extends PPrTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_pBdrAction(final WordprocessingMLHandler wordprocessingMLHandler) {
	this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(String uri, Attributes atts) throws SAXException {
	final ParagraphProperties paraProperties = wordprocessingMLHandler.paraPrStack.peek();
	paraProperties.setBorder(new ParaBorder());
    }
}
