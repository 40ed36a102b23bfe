/*
 * Reads the twips measure val of the settings element through CT_TwipsMeasure and stores it as the
 * document's default tab stop, overwriting any value set before.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_TwipsMeasure;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_defaultTabStopAction
extends SettingsTagAction
{
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_defaultTabStopAction( WordprocessingMLHandler wordprocessingmlhandler )
    {
        wordprocessingMLHandler = wordprocessingmlhandler;
    }

    public final void start( String s, Attributes attributes )
        throws SAXException
    {
        wordprocessingMLHandler.docPr.setDefaultTabStop( CT_TwipsMeasure.getVal( attributes ) );
    }
}
