/*
 * Copies the on/off value of this compatibility element into the truncate-font-height setting of
 * the document's compatibility options.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_truncateFontHeightsLikeWP6Action extends CompatTagAction
{
    private final WordprocessingMLHandler wordprocessingMLHandler;
    W_truncateFontHeightsLikeWP6Action(WordprocessingMLHandler wordprocessingMLHandler)
	{
		this.wordprocessingMLHandler = wordprocessingMLHandler;
	}
    
    public final void start(String arg0, Attributes att) throws SAXException
    {
    	wordprocessingMLHandler.docPr.getCompat().setTruncateFontHeight(CT_OnOff.getVal(att));
    }
}
