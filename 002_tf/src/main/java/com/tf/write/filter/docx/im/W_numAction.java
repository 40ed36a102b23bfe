/*
 * Starts a numbering instance. Each num start tag creates a new List, registers it in the
 * properties pool and leaves it in the handler's list field so its child elements can fill it. The
 * numId attribute becomes the list's ilfo.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.ST_DecimalNumber;
import com.tf.write.model.properties.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_numAction extends NumberingTagAction
{
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_numAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public final void start(String tagName, Attributes attributes)
            throws SAXException {
        wordprocessingMLHandler.list = new List();
        wordprocessingMLHandler.propsPool.getLists().addList(wordprocessingMLHandler.list);

        /** now init the contents of this tag **/
        if (attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "numId") == null) {
            throw new SAXException("CT_Num requires val.");
        }
        wordprocessingMLHandler.list.setIlfo(ST_DecimalNumber.toWriteValue(attributes.getValue(
                "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "numId")));
    }
}
