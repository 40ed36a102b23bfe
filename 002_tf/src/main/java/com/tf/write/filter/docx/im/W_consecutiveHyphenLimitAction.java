/*
 * Copies the decimal val of the settings element into the document's consecutive hyphen limit. A
 * value of 0 is skipped, leaving the limit the document properties already had; a val of 3, for
 * example, sets 3.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_DecimalNumber;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_consecutiveHyphenLimitAction
extends SettingsTagAction
{
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_consecutiveHyphenLimitAction( WordprocessingMLHandler wordprocessingmlhandler )
    {
        wordprocessingMLHandler = wordprocessingmlhandler;
    }

    public final void start( String s, Attributes attributes )
        throws SAXException
    {
        int val = CT_DecimalNumber.getVal( attributes );
        if( val != 0 )
            wordprocessingMLHandler.docPr.setConsecutiveHyphenLimit( val );
    }
}
