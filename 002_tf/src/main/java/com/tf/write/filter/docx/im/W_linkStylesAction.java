package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <b>linkStyles (Automatically Update Styles with the Same Name)</b>
 * 
 * Marks the document settings to link its styles with the style definitions of the attached template; only a true value is applied.
 */
final class W_linkStylesAction extends SettingsTagAction {

	private final WordprocessingMLHandler wordprocessingMLHandler;

	W_linkStylesAction(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler;
	}

	@Override
	public final void start(String uri, Attributes atts) throws SAXException {
		// A false value is ignored, so it never clears a true value that was set earlier.
		boolean linkStyles = CT_OnOff.getVal(atts);
		if (linkStyles) {
			wordprocessingMLHandler.docPr.setLinkStyles(linkStyles);
		}
	}
}
