/*
 * Builds one list level from the ilvl, tplc and tentative attributes and keeps it in the handler's
 * lvl field. The child tags of w:lvl, such as lvlJc and lvlRestart, then write to that level. In
 * end, the closest parent tag decides where the finished level goes: it is added to listDef inside
 * abstractNum, or set on lvlOverride inside an override.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.filter.docx.types.ST_DecimalNumber;
import com.tf.write.filter.docx.types.ST_OnOff;
import com.tf.write.model.properties.Lvl;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A list level (w:lvl) of a list definition or of a level override. start makes the level; at the end it is added to the definition, or set on the override.
 */
final class W_lvlAction extends TagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_lvlAction(WordprocessingMLHandler wordprocessingMLHandler) {
        // These are the only parents end checks; under any other parent the level is built but
        // never attached.
        super(new String[] { "abstractNum", "lvlOverride" });
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        // A fresh Lvl is made for each tag, so no values carry over from the previous level.
        Lvl lvl = new Lvl();
        String ilvl = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "ilvl");
        if (ilvl != null) {
            lvl.setIlvl(ST_DecimalNumber.toWriteValue(ilvl));
        }
        String tplc = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tplc");
        if (tplc != null) {
            // tplc is kept as the raw attribute string, with no conversion.
            lvl.setTplc(tplc);
        }
        String tentative = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tentative");
        if (tentative != null) {
            // tentative goes through the ST_OnOff constant to get the model's write value, rather
            // than being stored as a plain boolean.
            lvl.setTentative(ST_OnOff.constant(tentative).toWriteValue());
        }
        // This must be set before the child tags start, because their actions dereference
        // handler.lvl directly.
        wordprocessingMLHandler.lvl = lvl;
    }

    @Override
    public final void end(String tagName) throws SAXException {
        String parent = getNearestParent(wordprocessingMLHandler.tagContext);
        if (parent.equals("abstractNum")) {
            wordprocessingMLHandler.listDef.addLvl(wordprocessingMLHandler.lvl);
        } else if (parent.equals("lvlOverride")) {
            wordprocessingMLHandler.lvlOverride.setLvl(wordprocessingMLHandler.lvl);
        }
    }
}
