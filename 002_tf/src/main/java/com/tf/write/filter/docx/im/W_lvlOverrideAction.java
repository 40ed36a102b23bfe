/*
 * Creates an override for one level of a list and keeps it in the handler's lvlOverride field. A
 * nested w:lvl then sets its level on it when W_lvlAction ends.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.filter.docx.types.ST_DecimalNumber;
import com.tf.write.model.properties.LvlOverride;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * An override of one level of the list definition a list uses (w:lvlOverride).
 */
final class W_lvlOverrideAction extends TagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_lvlOverrideAction(WordprocessingMLHandler wordprocessingMLHandler) {
        super(new String[] { "num" });
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        LvlOverride override = new LvlOverride();
        // The ilvl attribute is passed straight to toWriteValue, and the same number is used as
        // the override's level and as its key in the list.
        int ilvl = ST_DecimalNumber.toWriteValue(attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "ilvl"));
        override.setILvl(ilvl);
        wordprocessingMLHandler.lvlOverride = override;
        // The override is registered with the list at start; its nested level is filled in later
        // through the handler field.
        wordprocessingMLHandler.list.addLvlOverride(ilvl, override);
    }
}
