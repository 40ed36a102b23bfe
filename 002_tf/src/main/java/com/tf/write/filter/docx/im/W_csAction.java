/*
 * Sets the CS flag of the run properties on top of the run property stack from the element's
 * on/off value, so run properties must be open.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_csAction
extends RPrTagAction
{
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_csAction( WordprocessingMLHandler wordprocessingmlhandler )
    {
        wordprocessingMLHandler = wordprocessingmlhandler;
    }

    public final void start( String s, Attributes attributes )
        throws SAXException
    {
        wordprocessingMLHandler.runPrStack.peek().setCS( CT_OnOff.getVal( attributes ) );
    }
}
