/*
 * Turns a footnoteReference into a new footnote story and a run that points at it. The story is
 * registered in footnoteMapping under the footnote id from the XML, so the later footnote element
 * with that id fills this story. A run of type 11 carrying the story ID is appended to the current
 * paragraph. The new story also records where that run sits in the paragraph's story.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.filter.docx.types.CT_FtnEdnRef;
import com.tf.write.model.Document;
import com.tf.write.model.FtnEdnStory;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.RunProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_footnoteReferenceAction extends RTagAction {
    
    
    //=========================================================================

    
    // CONSTRUCTOR.
    W_footnoteReferenceAction(WordprocessingMLHandler wordprocessingMLHandler) {
        
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    
    //=========================================================================
    

    //
    // In elements
    //

    public final void start(String tag, Attributes attr) throws SAXException {
        
        int footnoteId = CT_FtnEdnRef.getId(attr);

        // create story
        Document document = wordprocessingMLHandler.document;
        // A new story is created for every reference; start never looks up an existing one.
        int storyID1 = document.newStory(XML.Tag.w_footnote);
        
        wordprocessingMLHandler.footnoteMapping.put(footnoteId, 
                                    (FtnEdnStory) document.getStory(storyID1));

        RunProperties rPr = new RunProperties();
        
        // footnote run linked to the new story
        rPr.setRunType(11);
        rPr.setStoryID(storyID1);

        Story.Element pElem = wordprocessingMLHandler.paraElementStack.peek();
        
        Story.LeafElement leafElem = pElem.story.createLeafElement(XML.Tag.w_r, pElem);
        leafElem.attr = wordprocessingMLHandler.propsPool.addRunProperties(rPr);
        
        wordprocessingMLHandler.addRun(pElem, leafElem, IDelimiterSymbols.SPECIAL_STRING);
        
        // This is read after addRun, so the length includes the new run; tempP0 and tempP1 bound
        // the last position, for example a length of 120 gives 119 and 120.
        int pos1 = pElem.story.getLength();
        
        FtnEdnStory fstory = (FtnEdnStory) document.getStory(storyID1);
        fstory.tempP0 = pos1 - 1;
        fstory.tempP1 = pos1;
    }

    
    //=========================================================================
    
    
    private final WordprocessingMLHandler wordprocessingMLHandler;
}
