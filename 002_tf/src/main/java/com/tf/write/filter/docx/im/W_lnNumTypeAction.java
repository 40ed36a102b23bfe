/*
 * Reads the line-numbering attributes of a w:lnNumType tag onto the section properties at the top
 * of the handler's sectPrStack. Each of the four attributes is optional, and each one that is
 * present is converted by its own type helper.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.ST_DecimalNumber;
import com.tf.write.filter.docx.types.ST_LineNumberRestart;
import com.tf.write.filter.docx.types.ST_SignedTwipsMeasure;
import com.tf.write.model.properties.SectionProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Line numbering of a section.
 */
final class W_lnNumTypeAction extends SectPrTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_lnNumTypeAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        SectionProperties sectPr = wordprocessingMLHandler.sectPrStack.peek();
        // If an attribute is absent, its setter is not called, so the section keeps whatever value
        // it already had.
        String v = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "countBy");
        if (v != null) {
            sectPr.setLnNumCountBy(ST_DecimalNumber.toWriteValue(v));
        }
        v = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "start");
        if (v != null) {
            sectPr.setLnNumStart(ST_DecimalNumber.toWriteValue(v));
        }
        v = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "distance");
        if (v != null) {
            // distance is a signed twips measure, unlike countBy and start, which are plain
            // decimal numbers.
            sectPr.setLnNumDistance(ST_SignedTwipsMeasure.toWriteValue(v));
        }
        v = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "restart");
        if (v != null) {
            // Stores the ordinal of the ST_LineNumberRestart constant, so reordering that enum
            // would change the stored numbers.
            sectPr.setLnNumReStart(ST_LineNumberRestart.constant(v).ordinal());
        }
    }
}
