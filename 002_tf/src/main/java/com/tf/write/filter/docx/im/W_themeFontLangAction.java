/*
 * Records the theme font language attributes of the settings part in the handler's shared
 * themeFontLangMapping table.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_Language;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** themeFontLang */
final class W_themeFontLangAction extends SettingsTagAction
{
	private final WordprocessingMLHandler wordprocessingMLHandler;
	W_themeFontLangAction(WordprocessingMLHandler wordprocessingMLHandler)
	{
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }
	
	public final void start(String arg0, Attributes att) throws SAXException {
		CT_Language themeFontLang = wordprocessingMLHandler.themeFontLangMapping;
		
		// Each attribute is keyed by its local name and its value is fetched with the main
		// namespace, so a second occurrence of the same name replaces the earlier entry.
		for (int i = 0; i < att.getLength(); i++) {
			String qname = att.getLocalName(i); 
			String value = att.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", qname);
		
			themeFontLang.table.put(qname, value);
		}
	}
}
