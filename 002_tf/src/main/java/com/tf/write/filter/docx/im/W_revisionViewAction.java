/*
 * Reads the revisionView setting into five on/off flags on docPr: markup, comments, insDel,
 * formatting and inkAnnotations. The attributes are read independently, so each flag depends only
 * on its own attribute.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.ST_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Which kinds of revision marks are shown; each kind is shown unless its attribute turns it off.
 */
final class W_revisionViewAction extends SettingsTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_revisionViewAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        wordprocessingMLHandler.docPr.setRevisionViewMarkup(isOn(attributes, "markup"));
        wordprocessingMLHandler.docPr.setRevisionViewComments(isOn(attributes, "comments"));
        wordprocessingMLHandler.docPr.setRevisionViewInsDel(isOn(attributes, "insDel"));
        wordprocessingMLHandler.docPr.setRevisionViewFormatting(isOn(attributes, "formatting"));
        wordprocessingMLHandler.docPr.setRevisionViewInkAnnotations(isOn(attributes, "inkAnnotations"));
    }

    /**
     * An absent attribute counts as on, so a revisionView element with no attributes sets all five
     * flags true. A present value gives whatever ST_OnOff maps it to.
     */
    private static boolean isOn(Attributes attributes, String name) throws SAXException {
        // The lookup uses the WordprocessingML main namespace, so an attribute in any other
        // namespace is treated as absent and reads as on.
        String v = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", name);
        return v == null || ST_OnOff.constant(v).toWriteValue();
    }
}
