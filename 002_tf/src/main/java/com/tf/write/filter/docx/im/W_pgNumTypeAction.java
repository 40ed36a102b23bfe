package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.ST_ChapterSep;
import com.tf.write.filter.docx.types.ST_DecimalNumber;
import com.tf.write.filter.docx.types.ST_NumberFormat;
import com.tf.write.model.properties.SectionProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Handles w:pgNumType inside a section's properties, copying each page-numbering attribute that is
 * present onto the section being built. An absent attribute leaves the section's existing value
 * untouched.
 */
final class W_pgNumTypeAction extends SectPrTagAction {

    @Override
    public final void start(String uri, Attributes attributes) throws SAXException {
        // Writes to the section on top of the stack, so the enclosing sectPr must already have
        // pushed its SectionProperties.
        SectionProperties sectionProps = wordprocessingMLHandler.sectPrStack.peek();

        if (attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "fmt") != null) {
            // Specifies the number format which shall be used when formatting page numbers within this section.
            sectionProps.setPageNumTypeFormat(ST_NumberFormat.constant(attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                    "fmt")).toWriteValue());
        }
        // The start value goes through the shared decimal parser. Its handling of non-numeric text
        // is left to that parser.
        if (attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "start") != null) {
            // Specifies the starting page number which shall be used in this section.
            sectionProps.setPageNumTypeStart(ST_DecimalNumber.toWriteValue(attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                    "start")));
        }
        if (attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "chapStyle") != null) {
            // Specifies the outline numbering style which shall be used when formatting the page numbers in this section.
            sectionProps.setPageNumTypeChapStyle(ST_DecimalNumber.toWriteValue(attributes.getValue(
                    "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "chapStyle")));
        }
        // The separator is mapped through an enumeration, so an unexpected token is handled by
        // ST_ChapterSep.constant rather than here.
        if (attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "chapSep") != null) {
            // Specifies the separator character which shall be used to separate section numbers and section page numbers.
            sectionProps.setPageNumTypeChapSep(ST_ChapterSep.constant(attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                    "chapSep")).toWriteValue());
        }
    }

    final private WordprocessingMLHandler wordprocessingMLHandler;

    W_pgNumTypeAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

}
