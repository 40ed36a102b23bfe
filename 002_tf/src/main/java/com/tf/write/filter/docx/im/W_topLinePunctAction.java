/*
 * Copies the on/off value of the top-line punctuation element onto the paragraph properties at the
 * top of paraPrStack.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;
import com.tf.write.model.properties.ParagraphProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_topLinePunctAction extends PPrTagAction
{
	private final WordprocessingMLHandler wordprocessingMLHandler;
	W_topLinePunctAction(WordprocessingMLHandler wordprocessingMLHandler)
	{
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public final void start(String item, Attributes atts) throws SAXException
    {
		ParagraphProperties pp = wordprocessingMLHandler.paraPrStack.peek();
		pp.setTopLinePunct(CT_OnOff.getVal(atts));
    }
}
