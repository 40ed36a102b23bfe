/*
 * Sets the contextual spacing flag of the paragraph properties on top of the paragraph property
 * stack from the element's on/off value, so paragraph properties must be open.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_contextualSpacingAction
extends PPrTagAction
{
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_contextualSpacingAction( WordprocessingMLHandler wordprocessingmlhandler )
    {
        wordprocessingMLHandler = wordprocessingmlhandler;
    }

    public final void start( String s, Attributes attributes )
        throws SAXException
    {
        wordprocessingMLHandler.paraPrStack.peek().setContextualSpacing( CT_OnOff.getVal( attributes ) );
    }
}
