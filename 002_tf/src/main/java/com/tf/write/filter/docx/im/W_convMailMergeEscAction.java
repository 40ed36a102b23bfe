/*
 * Stores the on/off val as the mail merge escape compatibility option. It writes into the Compat
 * that a preceding compat element installed, so that element's start must have run first.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_convMailMergeEscAction
extends CompatTagAction
{
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_convMailMergeEscAction( WordprocessingMLHandler wordprocessingmlhandler )
    {
        wordprocessingMLHandler = wordprocessingmlhandler;
    }

    public final void start( String s, Attributes attributes )
        throws SAXException
    {
        wordprocessingMLHandler.docPr.getCompat().setConvMailMergeEsc( CT_OnOff.getVal( attributes ) );
    }
}
