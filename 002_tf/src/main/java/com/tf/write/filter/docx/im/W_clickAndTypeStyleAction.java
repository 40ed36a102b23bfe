/*
 * Reads the val attribute of the settings element through CT_String and stores it as the
 * click-and-type style value on the shared handler's document properties.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_String;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_clickAndTypeStyleAction
extends SettingsTagAction
{
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_clickAndTypeStyleAction( WordprocessingMLHandler wordprocessingmlhandler )
    {
        wordprocessingMLHandler = wordprocessingmlhandler;
    }

    public final void start( String s, Attributes attributes )
        throws SAXException
    {
        wordprocessingMLHandler.docPr.setClickAndTypeStyleVal( CT_String.getVal( attributes ) );
    }
}
