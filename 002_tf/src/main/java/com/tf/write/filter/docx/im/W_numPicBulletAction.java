/*
 * Reads the numPicBulletId attribute of a numPicBullet element and stores the converted value in
 * the handler's numPicBulletId field, replacing any earlier value.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.ST_DecimalNumber;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_numPicBulletAction extends NumberingTagAction
{
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_numPicBulletAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public final void start(String tagName, Attributes attributes)
            throws SAXException {
        // The attribute is read without a null check, so a missing id reaches toWriteValue as
        // null.
        String numPicId = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                "numPicBulletId");

        wordprocessingMLHandler.numPicBulletId = ST_DecimalNumber.toWriteValue(numPicId);
    }
}
