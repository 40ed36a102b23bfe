/*
 * Under settings, a compat element installs a fresh Compat on the document properties and replaces
 * any earlier one. Compat child handlers such as W_convMailMergeEscAction then write into it
 * through getCompat.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.model.properties.Compat;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_compatAction
extends TagAction
{
    W_compatAction( WordprocessingMLHandler wordprocessingmlhandler )
    {
        super( new String[] {
            "settings"
        } );
        wordprocessingMLHandler = wordprocessingmlhandler;
    }

    public final void start( String s, Attributes attributes )
        throws SAXException
    {
        wordprocessingMLHandler.docPr.setCompat( new Compat() );
    }

    private final WordprocessingMLHandler wordprocessingMLHandler;
}
