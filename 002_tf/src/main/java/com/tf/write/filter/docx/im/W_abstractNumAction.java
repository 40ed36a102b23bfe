package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.ST_DecimalNumber;
import com.tf.write.model.properties.ListDef;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A list definition (w:abstractNum); its levels are read into it and it is added to the lists of the properties pool.
 */
final class W_abstractNumAction extends NumberingTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_abstractNumAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        // A fresh definition for each element, so the levels of one abstractNum never land in
        // another.
        ListDef listDef = new ListDef();
        String id = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "abstractNumId");
        // Without abstractNumId, the definition keeps whatever id ListDef starts with.
        if (id != null) {
            listDef.setListDefId(ST_DecimalNumber.toWriteValue(id));
        }
        // Made the handler's current definition so the level tags that follow fill this one.
        wordprocessingMLHandler.listDef = listDef;
        // Added to the pool at start, before any of its levels are read.
        wordprocessingMLHandler.propsPool.getLists().addListDef(listDef);
    }
}
