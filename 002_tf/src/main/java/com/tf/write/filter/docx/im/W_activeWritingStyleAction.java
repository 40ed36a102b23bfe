/*
 * Copies the attributes of a w:activeWritingStyle settings element onto the shared document
 * properties, with one setter per attribute. Each attribute is looked up in the WordprocessingML
 * namespace and applied only when present, so a missing one leaves the earlier docPr value as it
 * was. Numeric attributes pass through ST_DecimalNumber and on/off attributes pass through
 * ST_OnOff before they are stored.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.ST_DecimalNumber;
import com.tf.write.filter.docx.types.ST_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The grammar checking engine and style the document was last checked with.
 */
final class W_activeWritingStyleAction extends SettingsTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_activeWritingStyleAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        // lang and appName are stored as the raw strings from the file, with no conversion.
        String lang = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "lang");
        if (lang != null) {
            wordprocessingMLHandler.docPr.setActiveWritingStyleLang(lang);
        }
        String appName = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "appName");
        if (appName != null) {
            wordprocessingMLHandler.docPr.setActiveWritingStyleAppName(appName);
        }
        String vendorID = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "vendorID");
        if (vendorID != null) {
            // vendorID and dllVersion arrive as decimal text and are converted by
            // ST_DecimalNumber.toWriteValue before storing.
            wordprocessingMLHandler.docPr.setActiveWritingStyleVendorID(ST_DecimalNumber.toWriteValue(vendorID));
        }
        String dllVersion = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "dllVersion");
        if (dllVersion != null) {
            wordprocessingMLHandler.docPr.setActiveWritingStyleDLLVersion(ST_DecimalNumber.toWriteValue(dllVersion));
        }
        String nlCheck = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "nlCheck");
        if (nlCheck != null) {
            wordprocessingMLHandler.docPr.setActiveWritingStyleNlCheck(ST_OnOff.constant(nlCheck).toWriteValue());
        }
        String checkStyle = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "checkStyle");
        if (checkStyle != null) {
            wordprocessingMLHandler.docPr.setActiveWritingStyleCheckStyle(ST_OnOff.constant(checkStyle).toWriteValue());
        }
    }
}
