/*
 * Handles a footnote element whose nearest tracked parent is footnotes. It finds the story that a
 * footnoteReference already created for the same id, or creates a new story when there is none,
 * and sets the story's type if the attribute is given. It then pushes the story onto the handler's
 * story stack, and end pops it under the same parent test, so pushes and pops pair up.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.filter.docx.types.CT_FtnEdn;
import com.tf.write.model.FtnEdnStory;
import com.tf.write.model.XML;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_footnoteAction extends TagAction {

    
    //=========================================================================


    // CONSTRUCTOR.
    W_footnoteAction(WordprocessingMLHandler wordprocessingMLHandler) {
    	
        // These are the parent names that getNearestParent looks for in tagContext; under
        // footnotePr, start and end do nothing.
        super(new String[]{"footnotePr", "footnotes"});
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }


    //=========================================================================

    
    //
    // In elements
    //
    
    public final void start(String tag, Attributes attr) throws SAXException {
        
        if (getNearestParent(wordprocessingMLHandler.tagContext).equals("footnotes")) {
            int footnoteID = CT_FtnEdn.getId(attr);
            
            FtnEdnStory ftnStory = wordprocessingMLHandler.footnoteMapping.get(footnoteID);
            if (ftnStory != null) {
                // The type is overwritten only when the attribute is present; otherwise the story
                // keeps its existing type.
                if (CT_FtnEdn.isTypeDefined(attr)) {
                    int type = CT_FtnEdn.getType(attr);
                    ftnStory.type = type;
                }
            } else {
                // An id with no earlier reference gets a fresh story, and that story is not added
                // to footnoteMapping.
                int storyID = wordprocessingMLHandler.document.newStory(XML.Tag.w_footnote);
                ftnStory = (FtnEdnStory) wordprocessingMLHandler.document.getStory(storyID);
                if (CT_FtnEdn.isTypeDefined(attr))
                    ftnStory.type = CT_FtnEdn.getType(attr);
            }
            wordprocessingMLHandler.stories.push(ftnStory);
        }
    }
    
    public final void end(String tag) {

		if ("footnotes".equals(getNearestParent(wordprocessingMLHandler.tagContext)))
            wordprocessingMLHandler.stories.pop();

    }


    //=========================================================================


    private final WordprocessingMLHandler wordprocessingMLHandler;
}
