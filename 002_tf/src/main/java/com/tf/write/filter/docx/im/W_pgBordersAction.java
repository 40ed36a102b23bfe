/*
 * Handles `pgBorders`. `start` attaches a new `PageBorder` to the section properties on top of
 * `sectPrStack` before reading any attribute, so the border exists even when `display`,
 * `offsetFrom` and `zOrder` are all absent. Each attribute that is present is mapped through its
 * ST_ type's `constant` lookup and `toWriteValue`, then written directly into the border's field.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.ST_PageBorderDisplay;
import com.tf.write.filter.docx.types.ST_PageBorderOffset;
import com.tf.write.filter.docx.types.ST_PageBorderZOrder;
import com.tf.write.model.properties.SectionProperties;
import com.tf.write.model.struct.PageBorder;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_pgBordersAction extends SectPrTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_pgBordersAction(final WordprocessingMLHandler wordprocessingMLHandler) {
	this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    /**
     * PageBorder를 만들어 SectionProperties에 설정하고 display, offsetFrom, zOrder 값을 할당한다.
     */
    @Override
    public final void start(final String uri, final Attributes atts) throws SAXException {
	final PageBorder pageBorder = new PageBorder();
	final SectionProperties sectProps = wordprocessingMLHandler.sectPrStack.peek();
	sectProps.setBorder(pageBorder);
	// An absent attribute leaves the matching field of the new `PageBorder` at its initial value.
	// Border edges are not read here.
	if (atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "display") != null) {
	    pageBorder._display = ST_PageBorderDisplay.constant(
		    atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "display")).toWriteValue();
	}
	if (atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "offsetFrom") != null) {
	    pageBorder._offsetFrom = ST_PageBorderOffset.constant(
		    atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "offsetFrom")).toWriteValue();
	}
	if (atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "zOrder") != null) {
	    pageBorder._zorder = ST_PageBorderZOrder.constant(
		    atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "zOrder")).toWriteValue();
	}
    }

}
