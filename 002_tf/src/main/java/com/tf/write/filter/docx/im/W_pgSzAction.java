/*
 * Reads a page-size element's attributes and copies each one that is present onto the section
 * properties at the top of the handler's section stack. Width, height and paper code are converted
 * from their strings by type helpers, orientation through a named constant. An attribute that is
 * absent leaves the matching section value untouched.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.ST_DecimalNumber;
import com.tf.write.filter.docx.types.ST_PageOrientation;
import com.tf.write.filter.docx.types.ST_TwipsMeasure;
import com.tf.write.model.properties.SectionProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_pgSzAction extends SectPrTagAction {

    @Override
    public final void start(String uri, Attributes attributes) throws SAXException {
        // The properties are peeked, not popped, so they stay available to the other section-level
        // elements that follow; an enclosing section must already have pushed them.
        SectionProperties sectionProps = wordprocessingMLHandler.sectPrStack.peek();

        // Attributes are looked up by namespace URI and local name, so a "w" attribute in any
        // other namespace is not read.
        if (attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "w") != null) {
            // Width of the page, in twentieths of a point.
            sectionProps.setWidth(ST_TwipsMeasure.toWriteValue(attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                    "w")));
        }
        if (attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "h") != null) {
            // Height of the page, in twentieths of a point.
            sectionProps.setHeight(ST_TwipsMeasure.toWriteValue(attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                    "h")));
        }
        // Unlike the numeric sizes, orientation is first mapped to a named constant and only then
        // turned into the stored value.
        if (attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "orient") != null) {
            // Orientation of the pages in this section of the document.
            sectionProps.setOrient(ST_PageOrientation.constant(attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                    "orient")).toWriteValue());
        }
        if (attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "code") != null) {
            // Specifies the printer paper type to be used for this page.
            sectionProps.setCode(ST_DecimalNumber.toWriteValue(attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                    "code")));
        }
    }

    /**
     * The handler is shared by the tag actions and owns the section stack that this action writes
     * into.
     */
    final private WordprocessingMLHandler wordprocessingMLHandler;

    W_pgSzAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

}
