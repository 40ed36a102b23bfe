/*
 * Handles `pageBreakBefore` by storing the on/off value from `CT_OnOff.getVal` on the paragraph
 * properties on top of `paraPrStack`. The enclosing `pPr` start must have pushed those properties.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;
import com.tf.write.model.properties.ParagraphProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_pageBreakBeforeAction extends PPrTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_pageBreakBeforeAction(final WordprocessingMLHandler wordprocessingMLHandler) {
	this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    /**
     * ParagraphProperties의 PageBreakBefore 값을 할당한다.
     */
    @Override
    public final void start(final String uri, final Attributes atts) throws SAXException {
	final ParagraphProperties paraPropties = wordprocessingMLHandler.paraPrStack.peek();
	paraPropties.setPageBreakBefore(CT_OnOff.getVal(atts));
    }
}
