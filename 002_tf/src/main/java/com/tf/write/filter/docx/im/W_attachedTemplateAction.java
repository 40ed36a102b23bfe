/*
 * Records the relationship id of the document's attached template on the shared document
 * properties.
 */
package com.tf.write.filter.docx.im;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The template the document is attached to, by the id of its relationship.
 */
final class W_attachedTemplateAction extends SettingsTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_attachedTemplateAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        // The id attribute is read from the relationships namespace, not from the WordprocessingML
        // namespace that the other settings use.
        String id = attributes.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
        // Without an id nothing is stored; the id is kept as it stands and is not resolved to the
        // template's target.
        if (id != null) {
            wordprocessingMLHandler.docPr.setAttachedTemplate(id);
        }
    }
}
