/*
 * Opens an endnote body inside the endnotes part and makes it the current story by pushing it onto
 * the handler's stories stack. End pops it again, so start and end must both see endnotes as the
 * nearest parent for the stack to stay balanced. Any other nearest parent, such as endnotePr,
 * leaves the stack alone.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.filter.docx.types.CT_FtnEdn;
import com.tf.write.model.FtnEdnStory;
import com.tf.write.model.XML;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_endnoteAction extends TagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_endnoteAction(WordprocessingMLHandler handler) {
        super(new String[] {
            "endnotePr", "endnotes"
        });
        wordprocessingMLHandler = handler;
    }

    public final void start(String s, Attributes attributes)
        throws SAXException
    {
        String nearestParent = getNearestParent(wordprocessingMLHandler.tagContext);
        if(nearestParent.equals("endnotes")) {
            int id = CT_FtnEdn.getId(attributes);
            // A story already created by W_endnoteReferenceAction under this id is reused, so the
            // body is filled into the story the reference mark points at.
            FtnEdnStory story = wordprocessingMLHandler.endnoteMapping.get(id);
            if(story != null) {
                if(CT_FtnEdn.isTypeDefined(attributes))
                    story.type = CT_FtnEdn.getType(attributes);
            } else {
                // When no reference has registered this id, a fresh endnote story is created in
                // the document and cast to FtnEdnStory. In both branches the type is set only when
                // the attribute is defined.
                int storyIndex = wordprocessingMLHandler.document.newStory(XML.Tag.w_endnote);
                story = (FtnEdnStory)wordprocessingMLHandler.document.getStory(storyIndex);
                if(CT_FtnEdn.isTypeDefined(attributes))
                    story.type = CT_FtnEdn.getType(attributes);
            }
            wordprocessingMLHandler.stories.push(story);
        }
    }

    public final void end(String s) {
        String nearestParent = getNearestParent(wordprocessingMLHandler.tagContext);
        if("endnotes".equals(nearestParent))
            wordprocessingMLHandler.stories.pop();
    }
}
