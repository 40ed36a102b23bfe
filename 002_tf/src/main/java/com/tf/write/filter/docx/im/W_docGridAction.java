/*
 * Reads a document-grid element inside section properties. It copies its type, line pitch and
 * character spacing onto the section properties at the top of the handler's section stack. Each
 * attribute is optional and is converted to the write model's value only when present.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.ST_DecimalNumber;
import com.tf.write.filter.docx.types.ST_DocGrid;
import com.tf.write.model.properties.SectionProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_docGridAction extends SectPrTagAction {
    
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_docGridAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    // (W_docGrid)
    //start
    @Override
    public final void start(String uri, Attributes amap) throws SAXException {
        
        // The section properties are peeked, not popped, so they stay open for sibling elements.
        // This action needs a section already on the stack.
        final SectionProperties props = wordprocessingMLHandler.sectPrStack.peek();
        // Every lookup uses the main WordprocessingML namespace, so an attribute in another
        // namespace is ignored. An absent attribute leaves its property unchanged. For example, a
        // grid with only linePitch sets the line value and leaves type and char spacing untouched.
        if (amap.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "type") != null) {
            // ST_DocGrid.constant maps the attribute string to a grid constant, and toWriteValue
            // turns that into the value the section stores.
            props.setDocGridType(ST_DocGrid.constant(amap.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                "type")).toWriteValue());
        }
        if (amap.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "linePitch") != null) {
            // The line pitch string is converted by ST_DocDecimalNumber.toWriteValue before
            // storing; the character spacing below goes through the same conversion.
            props.setDocGridLine(ST_DecimalNumber.toWriteValue(amap.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                "linePitch")));
        }
        if (amap.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "charSpace") != null) {
            props.setDocGridChar(ST_DecimalNumber.toWriteValue(amap.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                "charSpace")));
        }
        
    }
}
