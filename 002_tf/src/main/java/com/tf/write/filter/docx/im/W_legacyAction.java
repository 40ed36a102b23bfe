package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.ST_OnOff;
import com.tf.write.filter.docx.types.ST_SignedTwipsMeasure;
import com.tf.write.filter.docx.types.ST_TwipsMeasure;
import com.tf.write.model.struct.Legacy;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <b>legacy (Legacy List Numbering)</b>
 * 
 * This element specifies the legacy numbering type properties for this list level.
 * 
 * The following attributes are read:
 * 
 * legacy. Specifies the legacy number type to apply to this list (ST_OnOff).
 * 
 * legacyIndent. Specifies the legacy indent to apply to this list (ST_SignedTwipsMeasure).
 * 
 * legacySpace. Specifies the legacy space to apply to this list (ST_TwipsMeasure).
 */
final class W_legacyAction extends LvlTagAction {

	private final WordprocessingMLHandler wordprocessingMLHandler;

	W_legacyAction(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler;
	}

	@Override
	public final void start(String uri, Attributes atts) throws SAXException {
		// A new Legacy object is attached before any attribute is read, so an element without
		// attributes still replaces the level's legacy settings with default values.
		Legacy legacy = new Legacy();
		wordprocessingMLHandler.lvl.setLegacy(legacy);

		boolean isLegacy = (atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "legacy") != null) ? true : false;
		if (isLegacy) {
			// The ST_OnOff text is mapped to a constant before conversion, so the write value
			// depends on ST_OnOff rather than on the raw string.
			legacy.legacy = ST_OnOff.constant(atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "legacy")).toWriteValue();
		}

		boolean isLegacySpace = (atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "legacySpace") != null) ? true : false;
		if (isLegacySpace) {
			// legacySpace is unsigned twips, while legacyIndent below is signed.
			legacy.legacySpace = ST_TwipsMeasure.toWriteValue(atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "legacySpace"));
		}

		boolean isLegacyIndent = (atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "legacyIndent") != null) ? true : false;
		if (isLegacyIndent) {
			legacy.legacyIndent = ST_SignedTwipsMeasure.toWriteValue(atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "legacyIndent"));
		}
	}
}
