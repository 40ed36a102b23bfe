/*
 * Handles `paperSrc` by reading its `first` and `other` attributes in the WordprocessingML main
 * namespace. Each value is converted with `ST_DecimalNumber.toWriteValue` and stored on the
 * section properties on top of `sectPrStack`.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.ST_DecimalNumber;
import com.tf.write.model.properties.SectionProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_paperSrcAction extends SectPrTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_paperSrcAction(final WordprocessingMLHandler wordprocessingMLHandler) {
	this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    /**
     * paperSrc의 first, other 값을 구해 SectionProperties에 할당한다.
     */
    @Override
    public final void start(final String uri, final Attributes atts) throws SAXException {

	final SectionProperties sectProps = wordprocessingMLHandler.sectPrStack.peek();
	// Each attribute is optional. An absent one leaves the section's current value untouched.
	if (atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "first") != null) {
	    sectProps.setPaperSrcFirst(ST_DecimalNumber
		    .toWriteValue(atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "first")));
	}
	if (atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "other") != null) {
	    sectProps.setPaperSrcOther(ST_DecimalNumber
		    .toWriteValue(atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "other")));
	}

    }
}
