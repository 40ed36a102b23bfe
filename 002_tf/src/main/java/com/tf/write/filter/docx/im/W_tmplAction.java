/*
 * Stores the template code of the list definition currently being read, converting the hex number
 * attribute into the list identifier string produced by W_listDef.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_LongHexNumber;
import com.tf.write.filter.xmlmodel.w.W_listDef;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_tmplAction extends AbstractNumTagAction
{
	private final WordprocessingMLHandler wordprocessingMLHandler;
	W_tmplAction(WordprocessingMLHandler wordprocessingMLHandler)
	{
        this.wordprocessingMLHandler = wordprocessingMLHandler;
	}

    public final void start(String arg0, Attributes att) throws SAXException
    {
		// The long value is cast to int, keeping only its low 32 bits before toLSID formats it.
		String lsid = W_listDef.toLSID((int)CT_LongHexNumber.getVal(att));
        wordprocessingMLHandler.listDef.setTmpl(lsid);
	}
}
