/*
 * Sets the title page flag on the section properties at the top of sectPrStack from the element's
 * on/off value.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_titlePgAction extends SectPrTagAction
{
    private final WordprocessingMLHandler wordprocessingMLHandler;
    W_titlePgAction(WordprocessingMLHandler wordprocessingMLHandler)
	{
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }
    
    public final void start(String arg0, Attributes atts) throws SAXException
    {   
        wordprocessingMLHandler.sectPrStack.peek().setTitlePg(CT_OnOff.getVal(atts));        
    }
}
