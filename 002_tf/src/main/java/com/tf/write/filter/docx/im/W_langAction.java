/*
 * Reads the optional val, eastAsia and bidi attributes of w:lang and handles each one the same
 * way. The string is turned into a numeric code by ST_Lang.getHexCode. Codes that HLangCode
 * reports as empty are skipped. The rest are mapped through HLangCode.getLang into the default,
 * East Asian or bidirectional language of the run properties at the top of the handler's run
 * stack.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.ST_Lang;
import com.tf.write.filter.xmlmodel.w.HLangCode;
import com.tf.write.model.properties.RunProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <b>lang (Languages for Run Content)</b>
 *
 * Sets the default, East Asian and bidirectional languages of the current run properties.
 */
final class W_langAction extends RPrTagAction {

	private final WordprocessingMLHandler wordprocessingMLHandler;

	W_langAction(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler;
	}

	@Override
	public final void start(String uri, Attributes atts) throws SAXException {
		RunProperties runProp = wordprocessingMLHandler.runPrStack.peek();

		// An absent attribute leaves the corresponding language on the run properties unchanged.
		boolean isVal = (atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val") != null) ? true : false;
		if (isVal) {
			int hexCode = ST_Lang.getHexCode(atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val"));
			// An empty language code is not written, so any value already stored stays in place.
			if (!HLangCode.isEmptyLangID(hexCode)) {
				runProp.setLangVal(HLangCode.getLang(hexCode));
			}
		}

		boolean isEastAsia = (atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "eastAsia") != null) ? true : false;
		if (isEastAsia) {
			int hexCode = ST_Lang.getHexCode(atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "eastAsia"));
			if (!HLangCode.isEmptyLangID(hexCode)) {
				runProp.setLangFareast(HLangCode.getLang(hexCode));
			}
		}

		boolean isBidi = (atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "bidi") != null) ? true : false;
		if (isBidi) {
			int hexCode = ST_Lang.getHexCode(atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "bidi"));
			if (!HLangCode.isEmptyLangID(hexCode)) {
				runProp.setLangBidi(HLangCode.getLang(hexCode));
			}
		}
	}
}
